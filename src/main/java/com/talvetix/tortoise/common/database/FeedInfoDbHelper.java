/*
 * Stores and reads pet-blog feed records in the SQLite table "feed" through the database handle
 * supplied by MutiEntryDbHelper. Every read maps each row to a BlogBean and rebuilds a nested
 * UserBean and PetInfo from flattened columns. Writes flow through toContentValues, then
 * upsertFeed, which calls getFeedById to choose between update and insert. The comment counters
 * use the same path: read the stored value, adjust it, then write it back with updateFeed. Each
 * method that obtains the database calls MutiEntryDbHelper.reset() in its finally block, and
 * errors are logged instead of thrown, so callers see an empty list, null or false.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.common.model.UserBean;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton with no fields of its own beyond the instance. The state-changing methods
 * are synchronized on this one object, so counter and upsert read-then-write sequences from
 * different threads do not interleave with each other.
 */
public class FeedInfoDbHelper {

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	public static FeedInfoDbHelper instance;

	/**
	 * Synchronized so that two threads calling this for the first time cannot each create their
	 * own helper.
	 */
	public static synchronized FeedInfoDbHelper getInstance() {
		if (instance == null) {
			instance = new FeedInfoDbHelper();
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way in. The helper holds no per-call state, because
	 * all data lives in the database.
	 */
	private FeedInfoDbHelper() {

	}

	/**
	 * 获取创建时间早于beforeTime的笔记列表
	 * 
	 * @param limit
	 * @param beforeTime
	 *            不大于0时不按时间过滤
	 * @return
	 */
	public List<BlogBean> getFeedListBefore(String limit, long beforeTime) {
		// Unlike the other list queries, this one starts with an empty list and never returns
		// null. No match or a failed query still yields an empty list.
		List<BlogBean> feeds = new ArrayList<BlogBean>();

		Cursor c = null;
		String selection = null;
		String[] whereArgs = null;
		// If beforeTime is 0 or negative, selection and whereArgs stay null, so every row is
		// returned. Example: beforeTime 1500 gives "createtime < ?" bound to "1500".
		if (beforeTime > 0) {
			selection = "createtime" + " < ? ";
			whereArgs = new String[] { String.valueOf(beforeTime) };
		}

		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			// The first argument true makes the query DISTINCT. The limit string becomes the SQL
			// LIMIT, and a null limit means no cap. Rows come newest first by createtime, so limit
			// "20" with beforeTime 1500 returns the 20 most recent rows older than 1500.
			c = db.query(true, "feed", null, selection,
					whereArgs, null, null, "createtime"
							+ " DESC", limit);
			// getCount() > 0 skips the mapping loop entirely for an empty result. The list is
			// still returned, just empty.
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					// Columns are looked up by name on every row. A renamed or missing column
					// makes getColumnIndex return -1, the getter throws, and the catch below ends
					// the loop.
					BlogBean info = new BlogBean();
					info.setUserId(c.getString(c
							.getColumnIndex("userid")));
					info.setFeedId(c.getString(c
							.getColumnIndex("feedid")));
					info.setPetId(c.getString(c
							.getColumnIndex("petid")));
					info.setCid(c.getInt(c
							.getColumnIndex("cid")));
					info.setDevice(c.getString(c
							.getColumnIndex("device")));
					info.setGeo(c.getString(c
							.getColumnIndex("geo")));
					info.setSourceId(c.getString(c
							.getColumnIndex("sourceid")));
					info.setTagId(c.getInt(c
							.getColumnIndex("tagid")));
					info.setText(c.getString(c
							.getColumnIndex("text")));
					info.setTitle(c.getString(c
							.getColumnIndex("title")));
					info.setIsBooked(c.getInt(c
							.getColumnIndex("isbooked")));
					info.setBookCount(c.getInt(c
							.getColumnIndex("bookcount")));
					info.setIsLiked(c.getInt(c
							.getColumnIndex("isliked")));
					info.setLikeCount(c.getInt(c
							.getColumnIndex("likecount")));
					info.setCreateTime(c.getLong(c
							.getColumnIndex("createtime")));
					info.setCommentCount(c.getInt(c
							.getColumnIndex("commentcount")));

					// nickname and userimgid are stored flat on the feed row. Only those two
					// fields are restored here; the user's numeric id is not.
					UserBean user = new UserBean();
					user.setNickname(c.getString(c
							.getColumnIndex("nickname")));
					user.setUserImgId(c.getString(c
							.getColumnIndex("userimgid")));
					info.setUser(user);

					// petid is read twice, once onto the BlogBean and once onto this PetInfo, so
					// both carry the same value.
					PetInfo pet = new PetInfo();
					pet.setPetId(c.getString(c
							.getColumnIndex("petid")));
					pet.setPetName(c.getString(c
							.getColumnIndex("petname")));
					pet.setPetImgId(c.getString(c
							.getColumnIndex("petimgid")));
					info.setPet(pet);

					info.setState(c.getString(c
							.getColumnIndex("state")));

					info.setExpertUserId(c.getString(c
							.getColumnIndex("expertuserid")));

					info.setInterrogationValueId(c.getString(c
							.getColumnIndex("interrogationValueID")));

					info.setInterrogationValueData(c.getString(c
							.getColumnIndex("interrogationValueData")));

					info.setNodeName(c.getString(c
							.getColumnIndex("nodeName")));

					info.setHasUnreadComment(c.getInt(c
							.getColumnIndex("hasUnreadComment")));
					info.setHasNotify(c.getInt(c
							.getColumnIndex("hasNotify")));

					feeds.add(info);

				}

				Logger.error("FeedInfoDbHelper", " feed size : " + feeds.size());
			}
		} catch (Exception e) {
			// Beans added before the failure remain in the list, so a mid-loop error returns a
			// partial result rather than nothing.
			Logger.error("FeedInfoDbHelper", " Exception : " + e);
		} finally {
			// The cursor is closed before reset() so that no open cursor outlives the database
			// handle's release.
			if (c != null)
				c.close();
			MutiEntryDbHelper.getInstance().reset();
		}

		return feeds;
	}

	/**
	 * 删除feed
	 * 
	 * @param feedId
	 */
	public void deleteFeedById(String feedId) {
		// The handle is fetched before the try. The finally block still pairs it with reset()
		// whenever delete runs.
		SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
		try {
			// ret is the number of deleted rows, 0 when no feed has that id. It is only logged,
			// and the caller gets no result.
			int ret = db.delete("feed", "feedid"
					+ "=?", new String[] { feedId });
			Logger.info("FeedInfoDbHelper", "deleteFeedById feedId : " + feedId
					+ " return " + ret);
		} catch (Exception e) {
			Logger.error("FeedInfoDbHelper", " Exception : " + e);
		} finally {
			MutiEntryDbHelper.getInstance().reset();
		}
	}

	/**
	 * 获取此cid的笔记列表
	 * 
	 * @param cid
	 * @return 没有记录时为null
	 */
	public List<BlogBean> getFeedListByCid(int cid) {

		// Stays null when no row matches or when the query fails before the first row. Callers
		// must null-check, unlike with getFeedListBefore.
		List<BlogBean> feeds = null;

		Cursor c = null;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			// The int cid is turned into a string so it can be passed as a bound selection
			// argument.
			c = db.query("feed", null,
					"cid" + " =?",
					new String[] { cid + "" }, null, null,
					"createtime" + " DESC");
			if (c != null && c.getCount() > 0) {
				feeds = new ArrayList<BlogBean>();
				while (c.moveToNext()) {
					BlogBean info = new BlogBean();
					info.setUserId(c.getString(c
							.getColumnIndex("userid")));
					info.setFeedId(c.getString(c
							.getColumnIndex("feedid")));
					info.setPetId(c.getString(c
							.getColumnIndex("petid")));
					info.setCid(c.getInt(c
							.getColumnIndex("cid")));
					info.setDevice(c.getString(c
							.getColumnIndex("device")));
					info.setGeo(c.getString(c
							.getColumnIndex("geo")));
					info.setSourceId(c.getString(c
							.getColumnIndex("sourceid")));
					info.setTagId(c.getInt(c
							.getColumnIndex("tagid")));
					info.setText(c.getString(c
							.getColumnIndex("text")));
					info.setTitle(c.getString(c
							.getColumnIndex("title")));
					info.setIsBooked(c.getInt(c
							.getColumnIndex("isbooked")));
					info.setBookCount(c.getInt(c
							.getColumnIndex("bookcount")));
					info.setIsLiked(c.getInt(c
							.getColumnIndex("isliked")));
					info.setLikeCount(c.getInt(c
							.getColumnIndex("likecount")));
					info.setCreateTime(c.getLong(c
							.getColumnIndex("createtime")));
					info.setCommentCount(c.getInt(c
							.getColumnIndex("commentcount")));

					UserBean user = new UserBean();
					user.setNickname(c.getString(c
							.getColumnIndex("nickname")));
					user.setUserImgId(c.getString(c
							.getColumnIndex("userimgid")));
					info.setUser(user);

					PetInfo pet = new PetInfo();
					pet.setPetId(c.getString(c
							.getColumnIndex("petid")));
					pet.setPetName(c.getString(c
							.getColumnIndex("petname")));
					pet.setPetImgId(c.getString(c
							.getColumnIndex("petimgid")));
					info.setPet(pet);

					info.setState(c.getString(c
							.getColumnIndex("state")));

					info.setExpertUserId(c.getString(c
							.getColumnIndex("expertuserid")));

					info.setInterrogationValueId(c.getString(c
							.getColumnIndex("interrogationValueID")));

					info.setInterrogationValueData(c.getString(c
							.getColumnIndex("interrogationValueData")));

					info.setNodeName(c.getString(c
							.getColumnIndex("nodeName")));

					info.setHasUnreadComment(c.getInt(c
							.getColumnIndex("hasUnreadComment")));
					info.setHasNotify(c.getInt(c
							.getColumnIndex("hasNotify")));

					feeds.add(info);
				}

				Logger.error("FeedInfoDbHelper", " feed size : " + feeds.size());
			}
		} catch (Exception e) {
			Logger.error("FeedInfoDbHelper", " Exception : " + e);
		} finally {
			if (c != null)
				c.close();
			MutiEntryDbHelper.getInstance().reset();
		}

		return feeds;
	}

	/**
	 * 获取指定用户宠物的笔记列表
	 * 
	 * @param userId
	 * @param petId
	 * @param cid
	 * @return
	 */
	public List<BlogBean> getFeedListByUserPetCid(String userId, String petId,
			int cid) {

		List<BlogBean> feeds = null;

		Cursor c = null;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			// A row is returned only when cid, userid and petid all match. Rows come newest first,
			// as in the other list queries.
			c = db.query("feed", null,
					"cid" + " =? and " + "userid"
							+ " =? and " + "petid" + " =?",
					new String[] { cid + "", userId, petId }, null, null,
					"createtime" + " DESC");
			if (c != null && c.getCount() > 0) {
				// The list is created only after rows are known to exist, which is why the method
				// returns null rather than an empty list on no match.
				feeds = new ArrayList<BlogBean>();
				while (c.moveToNext()) {
					BlogBean info = new BlogBean();
					info.setUserId(c.getString(c
							.getColumnIndex("userid")));
					info.setFeedId(c.getString(c
							.getColumnIndex("feedid")));
					info.setPetId(c.getString(c
							.getColumnIndex("petid")));
					info.setCid(c.getInt(c
							.getColumnIndex("cid")));
					info.setDevice(c.getString(c
							.getColumnIndex("device")));
					info.setGeo(c.getString(c
							.getColumnIndex("geo")));
					info.setSourceId(c.getString(c
							.getColumnIndex("sourceid")));
					info.setTagId(c.getInt(c
							.getColumnIndex("tagid")));
					info.setText(c.getString(c
							.getColumnIndex("text")));
					info.setTitle(c.getString(c
							.getColumnIndex("title")));
					info.setIsBooked(c.getInt(c
							.getColumnIndex("isbooked")));
					info.setBookCount(c.getInt(c
							.getColumnIndex("bookcount")));
					info.setIsLiked(c.getInt(c
							.getColumnIndex("isliked")));
					info.setLikeCount(c.getInt(c
							.getColumnIndex("likecount")));
					info.setCreateTime(c.getLong(c
							.getColumnIndex("createtime")));
					info.setCommentCount(c.getInt(c
							.getColumnIndex("commentcount")));

					UserBean user = new UserBean();
					user.setNickname(c.getString(c
							.getColumnIndex("nickname")));
					user.setUserImgId(c.getString(c
							.getColumnIndex("userimgid")));
					info.setUser(user);

					PetInfo pet = new PetInfo();
					pet.setPetId(c.getString(c
							.getColumnIndex("petid")));
					pet.setPetName(c.getString(c
							.getColumnIndex("petname")));
					pet.setPetImgId(c.getString(c
							.getColumnIndex("petimgid")));
					info.setPet(pet);

					info.setState(c.getString(c
							.getColumnIndex("state")));

					info.setExpertUserId(c.getString(c
							.getColumnIndex("expertuserid")));

					info.setInterrogationValueId(c.getString(c
							.getColumnIndex("interrogationValueID")));

					info.setInterrogationValueData(c.getString(c
							.getColumnIndex("interrogationValueData")));

					info.setNodeName(c.getString(c
							.getColumnIndex("nodeName")));

					info.setHasUnreadComment(c.getInt(c
							.getColumnIndex("hasUnreadComment")));
					info.setHasNotify(c.getInt(c
							.getColumnIndex("hasNotify")));

					feeds.add(info);

				}

				Logger.error("FeedInfoDbHelper", " feed size : " + feeds.size());
			}
		} catch (Exception e) {
			Logger.error("FeedInfoDbHelper", " Exception : " + e);
		} finally {
			if (c != null)
				c.close();
			MutiEntryDbHelper.getInstance().reset();
		}

		return feeds;
	}

	/**
	 * 获取有未读评论的笔记列表
	 * 
	 * @return
	 */
	public List<BlogBean> getUnreadCommentFeeds() {

		List<BlogBean> feeds = null;

		Cursor c = null;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			// The condition is a literal with no bound arguments. It matches rows whose
			// hasUnreadComment is 1, the value setHasUnreadComment(true) and upsertFeed write.
			c = db.query("feed", null,
					"hasUnreadComment" + " = 1 ", null, null, null,
					"createtime" + " DESC");
			if (c != null && c.getCount() > 0) {
				feeds = new ArrayList<BlogBean>();
				while (c.moveToNext()) {
					BlogBean info = new BlogBean();
					info.setUserId(c.getString(c
							.getColumnIndex("userid")));
					info.setFeedId(c.getString(c
							.getColumnIndex("feedid")));
					info.setPetId(c.getString(c
							.getColumnIndex("petid")));
					info.setCid(c.getInt(c
							.getColumnIndex("cid")));
					info.setDevice(c.getString(c
							.getColumnIndex("device")));
					info.setGeo(c.getString(c
							.getColumnIndex("geo")));
					info.setSourceId(c.getString(c
							.getColumnIndex("sourceid")));
					info.setTagId(c.getInt(c
							.getColumnIndex("tagid")));
					info.setText(c.getString(c
							.getColumnIndex("text")));
					info.setTitle(c.getString(c
							.getColumnIndex("title")));
					info.setIsBooked(c.getInt(c
							.getColumnIndex("isbooked")));
					info.setBookCount(c.getInt(c
							.getColumnIndex("bookcount")));
					info.setIsLiked(c.getInt(c
							.getColumnIndex("isliked")));
					info.setLikeCount(c.getInt(c
							.getColumnIndex("likecount")));
					info.setCreateTime(c.getLong(c
							.getColumnIndex("createtime")));
					info.setCommentCount(c.getInt(c
							.getColumnIndex("commentcount")));

					UserBean user = new UserBean();
					user.setNickname(c.getString(c
							.getColumnIndex("nickname")));
					user.setUserImgId(c.getString(c
							.getColumnIndex("userimgid")));
					info.setUser(user);

					PetInfo pet = new PetInfo();
					pet.setPetId(c.getString(c
							.getColumnIndex("petid")));
					pet.setPetName(c.getString(c
							.getColumnIndex("petname")));
					pet.setPetImgId(c.getString(c
							.getColumnIndex("petimgid")));
					info.setPet(pet);

					info.setState(c.getString(c
							.getColumnIndex("state")));

					info.setExpertUserId(c.getString(c
							.getColumnIndex("expertuserid")));

					info.setInterrogationValueId(c.getString(c
							.getColumnIndex("interrogationValueID")));

					info.setInterrogationValueData(c.getString(c
							.getColumnIndex("interrogationValueData")));

					info.setNodeName(c.getString(c
							.getColumnIndex("nodeName")));

					info.setHasUnreadComment(c.getInt(c
							.getColumnIndex("hasUnreadComment")));
					info.setHasNotify(c.getInt(c
							.getColumnIndex("hasNotify")));

					feeds.add(info);
				}

				Logger.error("FeedInfoDbHelper", " getHasNewCommentFeedList size : "
						+ feeds.size());
			}
		} catch (Exception e) {
			Logger.error("FeedInfoDbHelper", " Exception : " + e);
		} finally {
			if (c != null)
				c.close();
			MutiEntryDbHelper.getInstance().reset();
		}

		return feeds;
	}

	/**
	 * 获取有未读评论且尚未通知的笔记列表
	 * 
	 * @return
	 */
	public List<BlogBean> getPendingNotifyFeeds() {

		List<BlogBean> feeds = null;

		Cursor c = null;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			// A row must have hasUnreadComment = 1 and hasNotify = 0. Rows already flagged as
			// notified are excluded even if they still have unread comments.
			c = db.query("feed", null,
					"hasUnreadComment" + " = 1 and "+"hasNotify"+" = 0 ", null, null, null,
					"createtime" + " DESC");
			if (c != null && c.getCount() > 0) {
				feeds = new ArrayList<BlogBean>();
				while (c.moveToNext()) {
					BlogBean info = new BlogBean();
					info.setUserId(c.getString(c
							.getColumnIndex("userid")));
					info.setFeedId(c.getString(c
							.getColumnIndex("feedid")));
					info.setPetId(c.getString(c
							.getColumnIndex("petid")));
					info.setCid(c.getInt(c
							.getColumnIndex("cid")));
					info.setDevice(c.getString(c
							.getColumnIndex("device")));
					info.setGeo(c.getString(c
							.getColumnIndex("geo")));
					info.setSourceId(c.getString(c
							.getColumnIndex("sourceid")));
					info.setTagId(c.getInt(c
							.getColumnIndex("tagid")));
					info.setText(c.getString(c
							.getColumnIndex("text")));
					info.setTitle(c.getString(c
							.getColumnIndex("title")));
					info.setIsBooked(c.getInt(c
							.getColumnIndex("isbooked")));
					info.setBookCount(c.getInt(c
							.getColumnIndex("bookcount")));
					info.setIsLiked(c.getInt(c
							.getColumnIndex("isliked")));
					info.setLikeCount(c.getInt(c
							.getColumnIndex("likecount")));
					info.setCreateTime(c.getLong(c
							.getColumnIndex("createtime")));
					info.setCommentCount(c.getInt(c
							.getColumnIndex("commentcount")));

					UserBean user = new UserBean();
					user.setNickname(c.getString(c
							.getColumnIndex("nickname")));
					user.setUserImgId(c.getString(c
							.getColumnIndex("userimgid")));
					info.setUser(user);

					PetInfo pet = new PetInfo();
					pet.setPetId(c.getString(c
							.getColumnIndex("petid")));
					pet.setPetName(c.getString(c
							.getColumnIndex("petname")));
					pet.setPetImgId(c.getString(c
							.getColumnIndex("petimgid")));
					info.setPet(pet);

					info.setState(c.getString(c
							.getColumnIndex("state")));

					info.setExpertUserId(c.getString(c
							.getColumnIndex("expertuserid")));

					info.setInterrogationValueId(c.getString(c
							.getColumnIndex("interrogationValueID")));

					info.setInterrogationValueData(c.getString(c
							.getColumnIndex("interrogationValueData")));

					info.setNodeName(c.getString(c
							.getColumnIndex("nodeName")));

					info.setHasUnreadComment(c.getInt(c
							.getColumnIndex("hasUnreadComment")));
					info.setHasNotify(c.getInt(c
							.getColumnIndex("hasNotify")));

					feeds.add(info);
				}

				Logger.error("FeedInfoDbHelper", " getHasNewCommentList size : "
						+ feeds.size());
			}
		} catch (Exception e) {
			Logger.error("FeedInfoDbHelper", " Exception : " + e);
		} finally {
			if (c != null)
				c.close();
			MutiEntryDbHelper.getInstance().reset();
		}

		return feeds;
	}

	/**
	 * 获取此petId笔记列表
	 * 
	 * @param petId
	 * @return
	 */
	public List<BlogBean> getFeedListByPetId(String petId) {

		List<BlogBean> feeds = null;

		Cursor c = null;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			// Filters on petid alone, so feeds by any user for this pet are included.
			c = db.query("feed", null, "petid"
					+ "=?", new String[] { petId }, null, null,
					"createtime" + " DESC");
			if (c != null && c.getCount() > 0) {
				feeds = new ArrayList<BlogBean>();
				while (c.moveToNext()) {
					BlogBean info = new BlogBean();
					info.setUserId(c.getString(c
							.getColumnIndex("userid")));
					info.setFeedId(c.getString(c
							.getColumnIndex("feedid")));
					info.setPetId(c.getString(c
							.getColumnIndex("petid")));
					info.setCid(c.getInt(c
							.getColumnIndex("cid")));
					info.setDevice(c.getString(c
							.getColumnIndex("device")));
					info.setGeo(c.getString(c
							.getColumnIndex("geo")));
					info.setSourceId(c.getString(c
							.getColumnIndex("sourceid")));
					info.setTagId(c.getInt(c
							.getColumnIndex("tagid")));
					info.setText(c.getString(c
							.getColumnIndex("text")));
					info.setTitle(c.getString(c
							.getColumnIndex("title")));
					info.setIsBooked(c.getInt(c
							.getColumnIndex("isbooked")));
					info.setBookCount(c.getInt(c
							.getColumnIndex("bookcount")));
					info.setIsLiked(c.getInt(c
							.getColumnIndex("isliked")));
					info.setLikeCount(c.getInt(c
							.getColumnIndex("likecount")));
					info.setCreateTime(c.getLong(c
							.getColumnIndex("createtime")));
					info.setCommentCount(c.getInt(c
							.getColumnIndex("commentcount")));

					UserBean user = new UserBean();
					user.setNickname(c.getString(c
							.getColumnIndex("nickname")));
					user.setUserImgId(c.getString(c
							.getColumnIndex("userimgid")));
					info.setUser(user);

					PetInfo pet = new PetInfo();
					pet.setPetId(c.getString(c
							.getColumnIndex("petid")));
					pet.setPetName(c.getString(c
							.getColumnIndex("petname")));
					pet.setPetImgId(c.getString(c
							.getColumnIndex("petimgid")));
					info.setPet(pet);

					info.setState(c.getString(c
							.getColumnIndex("state")));

					info.setExpertUserId(c.getString(c
							.getColumnIndex("expertuserid")));

					info.setInterrogationValueId(c.getString(c
							.getColumnIndex("interrogationValueID")));

					info.setInterrogationValueData(c.getString(c
							.getColumnIndex("interrogationValueData")));

					info.setNodeName(c.getString(c
							.getColumnIndex("nodeName")));

					info.setHasUnreadComment(c.getInt(c
							.getColumnIndex("hasUnreadComment")));
					info.setHasNotify(c.getInt(c
							.getColumnIndex("hasNotify")));

					feeds.add(info);

				}

				Logger.error("FeedInfoDbHelper", " feed size : " + feeds.size());
			}
		} catch (Exception e) {
			Logger.error("FeedInfoDbHelper", " Exception : " + e);
		} finally {
			if (c != null)
				c.close();
			MutiEntryDbHelper.getInstance().reset();
		}

		return feeds;
	}

	/**
	 * 获取feed
	 * 
	 * @param feedId
	 * @return
	 */
	public BlogBean getFeedById(String feedId) {
		BlogBean info = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			// There is no ORDER BY. If several rows shared one feedid, whichever SQLite returns
			// first would be used.
			c = db.query("feed", null, "feedid"
					+ "=?", new String[] { feedId }, null, null, null);
			if (c != null && c.getCount() > 0) {
				// Only the first row is mapped, and the method returns a single bean.
				c.moveToFirst();

				info = new BlogBean();
				info.setUserId(c.getString(c
						.getColumnIndex("userid")));
				info.setFeedId(c.getString(c
						.getColumnIndex("feedid")));
				info.setPetId(c.getString(c
						.getColumnIndex("petid")));
				info.setCid(c.getInt(c.getColumnIndex("cid")));
				info.setDevice(c.getString(c
						.getColumnIndex("device")));
				info.setGeo(c.getString(c.getColumnIndex("geo")));
				info.setSourceId(c.getString(c
						.getColumnIndex("sourceid")));
				info.setTagId(c.getInt(c
						.getColumnIndex("tagid")));
				info.setText(c.getString(c
						.getColumnIndex("text")));
				info.setTitle(c.getString(c
						.getColumnIndex("title")));
				info.setIsBooked(c.getInt(c
						.getColumnIndex("isbooked")));
				info.setBookCount(c.getInt(c
						.getColumnIndex("bookcount")));
				info.setIsLiked(c.getInt(c
						.getColumnIndex("isliked")));
				info.setLikeCount(c.getInt(c
						.getColumnIndex("likecount")));
				info.setCreateTime(c.getLong(c
						.getColumnIndex("createtime")));
				info.setCommentCount(c.getInt(c
						.getColumnIndex("commentcount")));

				UserBean user = new UserBean();
				user.setNickname(c.getString(c
						.getColumnIndex("nickname")));
				user.setUserImgId(c.getString(c
						.getColumnIndex("userimgid")));
				info.setUser(user);

				// The PetInfo is filled here but attached to the bean only at the end. The order
				// does not change the result.
				PetInfo pet = new PetInfo();
				pet.setPetId(c.getString(c.getColumnIndex("petid")));
				pet.setPetName(c.getString(c
						.getColumnIndex("petname")));
				pet.setPetImgId(c.getString(c
						.getColumnIndex("petimgid")));
				info.setState(c.getString(c
						.getColumnIndex("state")));

				info.setExpertUserId(c.getString(c
						.getColumnIndex("expertuserid")));

				info.setInterrogationValueId(c.getString(c
						.getColumnIndex("interrogationValueID")));

				info.setInterrogationValueData(c.getString(c
						.getColumnIndex("interrogationValueData")));

				info.setNodeName(c.getString(c
						.getColumnIndex("nodeName")));

				info.setHasUnreadComment(c.getInt(c
						.getColumnIndex("hasUnreadComment")));
				info.setHasNotify(c.getInt(c
						.getColumnIndex("hasNotify")));

				info.setPet(pet);

			}
		} catch (Exception e) {
			Logger.error("FeedInfoDbHelper", " Exception : " + e);
		} finally {
			if (c != null)
				c.close();
			MutiEntryDbHelper.getInstance().reset();
		}

		// Returns null when the id is absent or the query throws. upsertFeed relies on that null
		// to decide to insert.
		return info;
	}

	/**
	 * 保存Feed
	 * 
	 * @param bean
	 */
	public void saveFeed(BlogBean bean) {
		// A null bean is ignored silently. The state argument is passed along with the values to
		// upsertFeed.
		if (bean != null) {
			ContentValues values = toContentValues(bean);
			upsertFeed(values, bean.getState());
		}
	}

	/**
	 * 保存Feed列表
	 * 
	 * @param beanList
	 * @param clearTag
	 */
	public void saveFeeds(List<BlogBean> beanList, boolean clearTag) {

		// Each bean is converted and upserted in its own call, with no enclosing transaction.
		// Because upsertFeed catches its own errors, one failed row does not stop the rest.
		if (beanList != null && beanList.size() >= 1) {
			for (BlogBean bean : beanList) {

				ContentValues values = toContentValues(bean);

				upsertFeed(values, bean.getState());
			}
		}
	}

	/**
	 * Flattens a BlogBean into column values for the feed table. hasUnreadComment and hasNotify
	 * are never put here, so saving a bean leaves those stored flags alone unless upsertFeed adds
	 * one.
	 */
	public ContentValues toContentValues(BlogBean bean) {
		ContentValues values = new ContentValues();
		// The nested user's id wins when present and nonzero. Example: user id 42 stores 42, while
		// a null user or id 0 falls back to getUserId().
		if (bean.getUser() != null && bean.getUser().getId() != 0) {
			values.put("userid", bean.getUser().getId());
		} else {
			values.put("userid", bean.getUserId());
		}
		values.put("feedid", bean.getFeedId());
		// petid comes from the bean, else from the nested pet. If both are absent the key is
		// omitted, so an update keeps the stored petid.
		if (bean.getPetId() != null) {
			values.put("petid", bean.getPetId());
		} else if (bean.getPet() != null) {
			values.put("petid", bean.getPet().getPetId());
		}
		values.put("cid", bean.getCid());
		values.put("device", bean.getDevice());
		values.put("geo", bean.getGeo());
		values.put("sourceid", bean.getSourceId());
		values.put("tagid", bean.getTagId());
		values.put("text", bean.getText());
		values.put("title", bean.getTitle());
		values.put("isbooked", bean.getIsBooked());
		values.put("bookcount", bean.getBookCount());
		values.put("isliked", bean.getIsLiked());
		values.put("likecount", bean.getLikeCount());

		values.put("createtime", bean.getCreateTime());
		values.put("commentcount", bean.getCommentCount());
		// User and pet display fields are put only when those objects exist. Leaving the keys out
		// means an update does not overwrite the stored names and image ids with null.
		if (bean.getUser() != null) {
			values.put("nickname", bean.getUser().getNickname());
			values.put("userimgid", bean.getUser().getUserImgId());
		}
		if (bean.getPet() != null) {
			values.put("petname", bean.getPet().getPetName());
			values.put("petimgid", bean.getPet().getPetImgId());

		}
		values.put("state", bean.getState());

		values.put("expertuserid", bean.getExpertUserId());

		values.put("interrogationValueID", bean.getInterrogationValueId());

		values.put("interrogationValueData",
				bean.getInterrogationValueData());

		values.put("nodeName", bean.getNodeName());

		return values;
	}

	/**
	 * Read-modify-write of commentcount, serialized with the other synchronized writers on this
	 * singleton. The value is read as a string and parsed, so stored "4" becomes "5".
	 */
	public synchronized void increaseCommentCount(String feedId) {
		Cursor c = null;
		String commentCount = "";
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			c = db.query("feed", null, "feedid"
					+ "=?", new String[] { feedId }, null, null, null);
			// With no matching row the count becomes "1". The later updateFeed then matches no
			// row, so nothing is stored.
			if (c != null && c.getCount() > 0) {
				c.moveToNext();
				commentCount = c.getString(c
						.getColumnIndex("commentcount"));
				// If parsing throws, the catch leaves commentCount holding the raw column text
				// read just above. That text is what the isEmpty check then sees.
				int count = Integer.parseInt(commentCount);
				Logger.info("chenmingyu", "count " + count);

				commentCount = "" + (count + 1);
			} else {

				commentCount = "1";
			}
		} catch (Exception e) {
			Logger.errorWithTrace("FeedInfoDbHelper", " Exception : ", e);
		} finally {
			if (c != null) {
				c.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}
		Logger.info("chenmingyu", " updateFeedInfo commentCount " + commentCount);
		// The update is skipped when the computed text is empty, so a failed read does not write
		// an empty count.
		if (!StringUtils.isEmpty(commentCount)) {
			ContentValues values = new ContentValues();
			// The count is written back as text, and the parse above reads it as text again on the
			// next call.
			values.put("commentcount", String.valueOf(commentCount));
			updateFeed(values, feedId);
		}
	}

	/**
	 * Mirrors increaseCommentCount but subtracts one. The result never drops below zero.
	 */
	public synchronized void decreaseCommentCount(String feedId) {
		Cursor c = null;
		String commentCount = "";
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			c = db.query("feed", null, "feedid"
					+ "=?", new String[] { feedId }, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToNext();
				commentCount = c.getString(c
						.getColumnIndex("commentcount"));
				int count = Integer.parseInt(commentCount);
				Logger.info("chenmingyu", "count " + count);
				int modifyCount = count - 1;
				// Clamps at zero. Example: stored "1" gives 0, and stored "0" gives -1, which is
				// clamped back to 0.
				if (modifyCount <= 0) {
					modifyCount = 0;
				}
				commentCount = "" + modifyCount;
			} else {

				// With no matching row the value becomes "0". updateFeed then changes nothing
				// because no row has that feedid.
				commentCount = "0";
			}
		} catch (Exception e) {
			Logger.errorWithTrace("FeedInfoDbHelper", " Exception : ", e);
		} finally {
			if (c != null) {
				c.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}
		Logger.info("chenmingyu", " updateFeedInfo commentCount " + commentCount);
		if (!StringUtils.isEmpty(commentCount)) {
			ContentValues values = new ContentValues();
			values.put("commentcount", String.valueOf(commentCount));
			updateFeed(values, feedId);
		}
	}

	/**
	 * Writes cv as an update if getFeedById finds the feedid, otherwise as an insert. Returns true
	 * only if a row was written.
	 */
	public synchronized boolean upsertFeed(ContentValues cv, String state) {
		Cursor c = null;
		boolean succ = false;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			// cv must hold feedid as a String and commentcount as an Integer. A missing
			// commentcount makes the unboxing throw, which the catch turns into a false result.
			String feedId = (String) cv.get("feedid");

			int commentCount = (Integer) cv.get("commentcount");
			
			// getFeedById takes and resets the database handle on its own. The handle fetched
			// above is still the one used for the write that follows.
			BlogBean feedInfo = getFeedById(feedId);//判断是否需要跟新  没有则插入
			if (feedInfo != null) {
				Logger.debug("chenmy", "insertFeed new commentCount "+commentCount+" oldcount: "+feedInfo.getCommentCount());
				// An incoming count that is positive and higher than the stored one marks the feed
				// as having unread comments. Example: stored 3 and incoming 5 sets
				// hasUnreadComment to 1, while incoming 3 or 0 leaves the flag as stored.
				if(commentCount>0&&commentCount>feedInfo.getCommentCount()){
					cv.put("hasUnreadComment", 1);
				}
				// update returns the number of changed rows. Zero keeps succ false.
				if (db.update("feed", cv,
						"feedid" + "=?", new String[] { feedId }) > 0) {
					succ = true;
				}
			} else {
				// insert returns the new row id, or -1 when the insert fails. Only a positive id
				// counts as success.
				if (db.insert("feed", null, cv) > 0) {
					succ = true;
				}
			}
		} catch (Exception e) {
			Logger.errorWithTrace("FeedInfoDbHelper", " Exception : ", e);
		} finally {
			if (c != null) {
				c.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}
		Logger.info("FeedInfoDbHelper", " insertFeed SUCCESS? : " + succ);
		return succ;
	}

	/**
	 * Stores the like flag as text together with the new like count on the feed row. The change
	 * goes through updateFeed, so an unknown feedId writes nothing.
	 */
	public synchronized void updateLikeStatus(String userId, String feedId,
			int isLiked, String likeCount) {
		ContentValues values = new ContentValues();
		values.put("isliked", String.valueOf(isLiked));
		values.put("likecount", likeCount);
		updateFeed(values, feedId);
	}

	/**
	 * 更新feed
	 * 
	 * @param cv
	 * @param feedId
	 * @return
	 */
	public synchronized boolean updateFeed(ContentValues cv, String feedId) {
		// True only when at least one row with this feedid was changed. The values in cv replace
		// just the columns they name.
		boolean succ = false;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			if (db.update("feed", cv,
					"feedid" + "=?", new String[] { feedId }) > 0) {
				succ = true;
			}

		} catch (Exception e) {
			Logger.error("FeedInfoDbHelper", " Exception : " + e);
		} finally {
			MutiEntryDbHelper.getInstance().reset();
		}
		
		return succ;
	}
	
	/**
	 * Stores the flag as 1 or 0, the values that getUnreadCommentFeeds and getPendingNotifyFeeds
	 * compare against. Returns false when no row has that feedid.
	 */
	public synchronized boolean setHasUnreadComment(String feedId,boolean hasUnreadComment) {
		boolean succ = false;
		
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance()
					.getSQLiteDatabase();
			ContentValues cv = new ContentValues();
			if(hasUnreadComment){
				cv.put("hasUnreadComment", 1);
			}else {
				cv.put("hasUnreadComment", 0);
			}
			

			if (db.update("feed", cv,
					"feedid" + "=?", new String[] { feedId }) > 0) {
				succ = true;
			}
			
		} catch (Exception e) {
			Logger.error("FeedInfoDbHelper", " Exception : " + e);
		} finally {
			MutiEntryDbHelper.getInstance().reset();
		}
		return succ;
	}
	
	/**
	 * Returns only the text column for one user and cid, newest first. It never returns null, and
	 * errors yield the texts collected so far.
	 */
	public List<String> getFeedTexts(String userId, int cid) {
		Cursor c = null;
		List<String> texts = new ArrayList<String>();
		try {
			// The projection is limited to "text", so only that column is read for each row.
			c = MutiEntryDbHelper
					.getInstance()
					.getSQLiteDatabase()
					.query("feed",
							new String[] { "text" },
							"userid" + "=? and "
									+ "cid" + "=?",
							new String[] { userId, String.valueOf(cid) }, null,
							null, "createtime" + " DESC");
			while (c.moveToNext()) {
				String text = c
						.getString(c.getColumnIndex("text"));
				// Null and empty texts are skipped, so the list can be shorter than the number of
				// matching rows.
				if (text != null && !text.equals(""))
					texts.add(text);
			}
		} catch (Exception e) {
			// Errors here are printed to standard error rather than sent through Logger like the
			// rest of this class.
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			MutiEntryDbHelper.getInstance().reset();
		}
		return texts;
	}
}
