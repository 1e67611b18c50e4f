/*
 * Lazily created singleton that writes account rows into the "accountinfo" table of the global
 * database. save works as an upsert keyed by the account column: it looks for an existing row,
 * updates it if found and inserts otherwise. The record overload converts with toContentValues
 * first. updateByUserId only updates rows matched by user id and never inserts. Each write method
 * is synchronized on the instance, closes the global helper in finally, and reports failures as
 * false after logging them.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.AccountRecord;
import com.talvetix.tortoise.frameworkbase.db.GlobalEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

public class AccountStore {

	public static AccountStore instance;

	/**
	 * Synchronizing on the class keeps concurrent first calls from creating two instances.
	 */
	public static synchronized AccountStore getInstance() {
		if (instance == null) {
			instance = new AccountStore();
		}

		return instance;
	}

	private AccountStore() {

	}

	public synchronized boolean save(ContentValues cv) {
		boolean bRet = false;
		Cursor cursor = null;
		final String TABLE = "accountinfo";
		try {
			SQLiteDatabase db = GlobalEntryDbHelper.getInstance().getDatabase();
			String selection = "account=?";
			// cv must carry "account" as a String. Any other type makes the cast throw, which is
			// caught and logged, and the method returns false.
			String accountId = (String) cv.get("account");
			cursor = db.query(TABLE, null, selection, new String[] { accountId },
					null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// update returns the number of rows changed, so true means at least one row
				// matched.
				bRet = db.update(TABLE, cv, selection,
						new String[] { accountId }) > 0 ? true : false;
			} else {
				// insert returns the new row id, or -1 on error, so only a positive id counts as
				// success.
				bRet = db.insert(TABLE, null, cv) > 0 ? true : false;
			}
		} catch (Exception e) {
			Logger.errorWithTrace("AccountDbHelper", " Exception : ", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The helper is closed even when the query or write threw.
			GlobalEntryDbHelper.getInstance().close();
		}
		return bRet;
	}

	public synchronized boolean save(AccountRecord info) {
		return save(toContentValues(info));
	}

	public ContentValues toContentValues(AccountRecord info) {
		ContentValues cv = new ContentValues();
		cv.put("account", info.getAccount());
		cv.put("password", info.getPassword());
		cv.put("timestamp", info.getTimestamp());
		cv.put("autologin", info.getAutoLogin());
		cv.put("rememberpass", info.getRememberPass());
		cv.put("userid", info.getUserId());
		cv.put("bindmobile", info.getBindMobile());
		cv.put("bindemail", info.getBindEmail());
		return cv;
	}

	public synchronized boolean updateByUserId(String userId, ContentValues cv) {
		boolean bRet = false;
		final String TABLE = "accountinfo";
		try {
			SQLiteDatabase db = GlobalEntryDbHelper.getInstance().getDatabase();
			String selection = "userid=?";
			// When no row has this user id, the result is false and nothing is inserted.
			bRet = db.update(TABLE, cv, selection, new String[] { userId }) > 0 ? true : false;
		} catch (Exception e) {
			Logger.error("AccountDbHelper", " Exception : " + e);
		} finally {
			GlobalEntryDbHelper.getInstance().close();
		}
		return bRet;
	}

}
