/*
 * Stores one profileinfo row per user id, using the database supplied by MutiEntryDbHelper, and
 * maps it to and from UserInfo. saveProfile and saveProfileModel insert or update by userid, while
 * updateProfile and updateProfileModel only change a row that already exists. getProfile,
 * saveProfile and updateProfile each call reset on MutiEntryDbHelper in a finally block after
 * using the database.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

public class ProfileDbHelper {
	
	private ProfileDbHelper() {
	}

	public static ProfileDbHelper instance;

	public synchronized static ProfileDbHelper getInstance() {
		if (instance == null) {
			instance = new ProfileDbHelper();
		}
		return instance;
	}

	/**
	 * Returns null when no row has this userid or when the query throws; if several rows match,
	 * only the first is read.
	 */
	public UserInfo getProfile(String id) {
		Cursor cursor = null;
		UserInfo newResult = null;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			cursor = db.query("profileinfo", null, "userid"
					+ "=?", new String[] { id }, null, null, null);
			if (null != cursor && cursor.getCount() > 0) {
				newResult = new UserInfo();
				cursor.moveToFirst();
				newResult.setUserId(cursor.getString(cursor
						.getColumnIndex("userid")));
				newResult.setNickname(cursor.getString(cursor
						.getColumnIndex("nickname")));
				newResult.setTrueName(cursor.getString(cursor
						.getColumnIndex("truename")));
				newResult.setMobile(cursor.getString(cursor
						.getColumnIndex("mobile")));
				newResult.setUserType(cursor.getString(cursor
						.getColumnIndex("usertype")));
				newResult.setSex(cursor.getInt(cursor
						.getColumnIndex("sex")));
				newResult.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));
				newResult.setCountry(cursor.getString(cursor
						.getColumnIndex("country")));
				newResult.setCity(cursor.getString(cursor
						.getColumnIndex("city")));
				newResult.setHeadImgUrl(cursor.getString(cursor
						.getColumnIndex("headimgurl")));
			}
		} catch (Exception e) {
			Logger.error("ProfileInfoDbHelper", " Exception : " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}
		return newResult;
	}

	/**
	 * Updates the row with the same user id, or inserts a new one.
	 *
	 * @return True if save is ok.
	 */
	public synchronized boolean saveProfile(ContentValues values) {
		boolean ret = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			// The same userid selects the existing row and is written back with the values, so an
			// update here never changes the key.
			String userId = (String) values.get("userid");
			String where = "userid" + "=?";
			cursor = db.query("profileinfo", null, where,
					new String[] { userId }, null, null, null);
			// Matching rows are updated; otherwise a new row is inserted. Either the update count
			// or the insert row id (-1 on failure) must be positive for true.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				long results = db.update("profileinfo", values, where,
						new String[] { userId });
				if (results > 0) {
					ret = true;
				}
			} else {
				long results = db.insert("profileinfo", null, values);
				if (results > 0) {
					ret = true;
				}
			}
		} catch (Exception e) {
			Logger.errorWithTrace("ProfileInfoDbHelper", " Exception : ", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}
		Logger.debug("ProfileInfoDbHelper", " insertProfileInfoModel isInsert : " + ret);
		return ret;
	}

	/**
	 * Converts first, then delegates. Both methods lock the same helper, and Java monitors are
	 * reentrant, so the nested call does not block.
	 */
	public synchronized boolean saveProfileModel(UserInfo profile) {
		ContentValues values = toContentValues(profile);
		return saveProfile(values);
	}

	public ContentValues toContentValues(UserInfo profile) {
		ContentValues values = new ContentValues();
		values.put("userid", profile.getUserId());
		values.put("nickname", profile.getNickname());
		values.put("truename", profile.getTrueName());
		values.put("mobile", profile.getMobile());
		values.put("usertype", profile.getUserType());
		values.put("sex", profile.getSex());
		values.put("province", profile.getProvince());
		values.put("country", profile.getCountry());
		values.put("city", profile.getCity());
		values.put("headimgurl", profile.getHeadImgUrl());
		return values;
	}

	/**
	 * @return True if save is ok.
	 */
	public synchronized boolean updateProfile(ContentValues values,
			String newId) {
		// Never inserts: update returns 0 when no row has a userid equal to newId, which gives
		// false. Any userid in values is also written to the matched row, so a value that differs
		// from newId renames the key.
		boolean ret = false;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			String where = "userid" + "=?";
			long results = db.update("profileinfo", values, where,
					new String[] { newId });
			if (results > 0) {
				ret = true;
			} else {
				ret = false;
			}
		} catch (Exception e) {
			Logger.error("ProfileInfoDbHelper", " Exception : " + e);
		} finally {
			MutiEntryDbHelper.getInstance().reset();
		}
		return ret;
	}

	/**
	 * @return True if save is ok.
	 */
	public synchronized boolean updateProfileModel(UserInfo profile) {
		boolean ret = false;
		// A null profile or null user id returns false without touching the database. Otherwise
		// the values carry the same userid as the where clause, so the key stays unchanged.
		if (null != profile && profile.getUserId() != null) {
			ContentValues values = toContentValues(profile);
			ret = updateProfile(values, profile.getUserId());
		}
		return ret;
	}
}
