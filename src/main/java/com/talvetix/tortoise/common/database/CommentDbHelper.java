/*
 * Singleton that keeps blog comments in the "comment" table of the multi-entry database. It reads
 * a feed's comments oldest first, upserts comments by commentid, and deletes them by id. Every
 * database method resets MutiEntryDbHelper in finally. The write methods are synchronized, but
 * getCommentList is not. The read loop and toContentValues map the same columns, including the
 * commenter's nickname and image id, which are flattened into the comment row.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.common.model.UserBean;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CommentDbHelper {
	public static CommentDbHelper instance;

	public static synchronized CommentDbHelper getInstance() {
		if (instance == null) {
			instance = new CommentDbHelper();
		}

		return instance;
	}

	private CommentDbHelper() {

	}

	/**
	 * Returns null rather than an empty list when the feed has no rows or the query fails, so
	 * callers must check for null.
	 */
	public List<BlogComment> getCommentList(String fid) {
		Cursor cursor = null;
		List<BlogComment> comments = null;
		final String TABLE = "comment";
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance()
					.getSQLiteDatabase();
			String selection = "feedid=?";
			cursor = db.query(TABLE, null, selection, new String[] { fid },
					null, null, "createtime ASC");
			if (cursor != null && cursor.getCount() > 0) {
				comments = new ArrayList<BlogComment>();
				// The cursor starts before the first row, so moveToNext visits every row exactly
				// once.
				while (cursor.moveToNext()) {
					BlogComment comment = new BlogComment();
					// If reading a column throws partway through, the loop stops and the list
					// holds the rows added so far. That partial list is what gets returned.
					comment.setCommentId(cursor.getString(cursor
							.getColumnIndex("commentid")));
					comment.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
					comment.setFeedId(cursor.getString(cursor.getColumnIndex("feedid")));
					comment.setDevice(cursor.getString(cursor.getColumnIndex("device")));
					comment.setGeo(cursor.getString(cursor.getColumnIndex("geo")));
					comment.setCreateTime(cursor.getLong(cursor
							.getColumnIndex("createtime")));
					comment.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					comment.setText(cursor.getString(cursor.getColumnIndex("text")));
					comment.setReplyCommentId(cursor.getString(cursor
							.getColumnIndex("replycommentid")));
					comment.setSourceId(cursor.getString(cursor
							.getColumnIndex("sourceid")));
					comment.setPrescription(cursor.getString(cursor
							.getColumnIndex("prescription")));
					// These column keys must match those written in toContentValues, or the read
					// and the write disagree.
					comment.setThingId(cursor.getString(cursor
							.getColumnIndex("thingId")));

					// Only the nickname and image id are rebuilt; other UserBean fields keep their
					// defaults.
					UserBean user = new UserBean();
					user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
					user.setUserImgId(cursor.getString(cursor.getColumnIndex("userimgid")));
					comment.setUser(user);
					comments.add(comment);
				}
			}
		} catch (Exception e) {
			Logger.error("CommentDbHelper", "getCommentList Exception : " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}
		return comments;
	}

	public synchronized boolean insertComment(BlogComment blogComment) {
		return insertComment(toContentValues(blogComment));
	}

	/**
	 * Upserts keyed by commentid: an update when a row exists, an insert otherwise. True means at
	 * least one row changed or a positive row id was returned.
	 */
	public synchronized boolean insertComment(ContentValues cv) {
		boolean bRet = false;
		Cursor cursor = null;
		final String TABLE = "comment";
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance()
					.getSQLiteDatabase();
			String selection = "commentid=?";
			// commentid must be stored as a String; any other type throws, which is caught, and
			// the method returns false.
			String commentId = (String) cv.get("commentid");
			cursor = db.query(TABLE, null, selection,
					new String[] { commentId }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				bRet = db.update(TABLE, cv, selection,
						new String[] { commentId }) > 0 ? true : false;
			} else {
				bRet = db.insert(TABLE, null, cv) > 0 ? true : false;
			}
		} catch (Exception e) {
			Logger.errorWithTrace("CommentDbHelper",
					" insertComment Exception : ", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}
		return bRet;
	}

	public synchronized void insertComments(List<BlogComment> list) {
		// A null or empty list does nothing. Each comment is written on its own, and results are
		// ignored, so a failure on one element leaves the elements before it saved.
		if (list != null && list.size() >= 1) {
			for (BlogComment comment : list) {
				insertComment(toContentValues(comment));
			}
		}
	}

	public ContentValues toContentValues(BlogComment comment) {
		ContentValues cv = new ContentValues();
		cv.put("commentid", comment.getCommentId());
		cv.put("userid", comment.getUserId());
		cv.put("feedid", comment.getFeedId());
		cv.put("device", comment.getDevice());
		cv.put("geo", comment.getGeo());
		cv.put("createtime", comment.getCreateTime());
		cv.put("title", comment.getTitle());
		cv.put("text", comment.getText());
		cv.put("replycommentid", comment.getReplyCommentId());
		cv.put("sourceid", comment.getSourceId());
		cv.put("prescription", comment.getPrescription());
		cv.put("thingId", comment.getThingId());

		// With no user, the nickname and userimgid keys are left out. An update then keeps the
		// stored values in those columns, and an insert leaves them to the column defaults.
		if (comment.getUser() != null) {
			cv.put("nickname", comment.getUser().getNickname());
			cv.put("userimgid", comment.getUser().getUserImgId());
		}
		return cv;
	}

	/**
	 * Removes every row with this commentid. Returns true when at least one row was deleted and
	 * false when none matched or the delete threw.
	 */
	public synchronized boolean deleteCommentById(String commentId) {
		boolean bRet = false;
		try {
			long rs = MutiEntryDbHelper
					.getInstance()
					.getSQLiteDatabase()
					.delete("comment", "commentid=?",
							new String[] { commentId });
			Logger.info("CommentDbHelper", "deleteCommentById comId : "
					+ commentId + " return " + rs);
			if (rs > 0) {
				bRet = true;
			}
		} catch (Exception e) {
			Logger.error("CommentDbHelper", " deleteCommentById Exception : "
					+ e);
		} finally {
			MutiEntryDbHelper.getInstance().reset();
		}
		return bRet;
	}

}
