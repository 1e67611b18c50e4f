/*
 * Lazily creates one SQLiteOpenHelper for a device-wide database file and hands out its writable
 * database. getInstance returns the single instance, and getDatabase initializes on first use, so
 * calling initialize beforehand is optional.
 */
package com.talvetix.tortoise.frameworkbase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvetix.tortoise.BaseApplication;

/**
 * The database shared by all users of the device (MutiEntryDbHelper keeps one per user). It holds
 * the accountinfo table; callers open it per operation and close it afterwards.
 */
public class GlobalEntryDbHelper {

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(final Context aContext) {
			// Version 1 with a null cursor factory; raising the version would call onUpgrade,
			// which is empty, so no table change would follow.
			super(aContext, "pets_global.db", null, 1);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			// account is the primary key, so a second row with the same account is rejected unless
			// inserted with a conflict strategy.
			db.execSQL("CREATE TABLE IF NOT EXISTS accountinfo(account TEXT PRIMARY KEY NOT NULL,password TEXT,autologin INTEGER,timestamp TEXT,rememberpass INTEGER,userid TEXT,bindmobile TEXT,bindemail TEXT)");
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		}
	}

	private static GlobalEntryDbHelper instance;

	private DatabaseHelper dbHelper = null;

	private GlobalEntryDbHelper() {
	}

	/**
	 * Every method here is synchronized, so helper creation, opening and closing happen one thread
	 * at a time.
	 */
	public static synchronized GlobalEntryDbHelper getInstance() {
		if (instance == null) {
			instance = new GlobalEntryDbHelper();
		}
		return instance;
	}

	public synchronized void initialize() {
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(BaseApplication.getAppContext());
		}
	}

	public synchronized SQLiteDatabase getDatabase() {
		initialize();
		return dbHelper.getWritableDatabase();
	}

	/**
	 * Closing keeps dbHelper set, so a later getDatabase reopens through the same helper.
	 */
	public synchronized void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}
}
