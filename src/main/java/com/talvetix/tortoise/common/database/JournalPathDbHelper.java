/*
 * Reads and rewrites the JournalPath table, mapping each row onto a LevelInfo with pId as code,
 * tType as level and path as label. Rows are fetched either by exact tType or by a path prefix.
 * replaceAll replaces the table's contents within one transaction. Each method gets the database
 * from MutiEntryDbHelper and calls its reset() in a finally block when done.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.LevelInfo;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class JournalPathDbHelper {
	public static JournalPathDbHelper instance = null;

	public synchronized static JournalPathDbHelper getInstance() {
		if (instance == null) {
			instance = new JournalPathDbHelper();
		}

		return instance;
	}

	private JournalPathDbHelper() {
	}

	/**
	 * Returns an empty list, never null, when nothing matches or the query throws. A failure
	 * partway through returns the rows read so far.
	 */
	public List<LevelInfo> findPathsByType(int tType) {
		List<LevelInfo> levelList = new ArrayList<LevelInfo>();
		Cursor cursor = null;

		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance()
					.getSQLiteDatabase();

			// The int is joined to an empty string because selection arguments must be strings.
			cursor = db.query("JournalPath", null, "tType=?",
					new String[] { tType + "" }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LevelInfo levelInfo = new LevelInfo();

					levelInfo.setCode(cursor.getInt(cursor
							.getColumnIndex("pId")));
					levelInfo.setLevel(cursor.getInt(cursor
							.getColumnIndex("tType")));
					levelInfo
							.setLabel(cursor.getString(cursor.getColumnIndex("path")));
                    
					levelList.add(levelInfo);
				}
			}
		} catch (Exception e) {
			Logger.error("JournalPathDbHelper", " Exception : " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			MutiEntryDbHelper.getInstance().reset();
		}

		return levelList;
	}

	/**
	 * Same result rules as findPathsByType: an empty list on no match or error.
	 */
	public List<LevelInfo> findPathsByPrefix(String pfx) {
		List<LevelInfo> levelList = new ArrayList<LevelInfo>();
		Cursor cursor = null;
		
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance()
					.getSQLiteDatabase();

			// The appended % makes pfx "a/b" match "a/b", "a/b/c" and "a/bx". Any % or _ inside
			// pfx also acts as a wildcard, and a null pfx becomes the pattern "null%".
			cursor = db.query("JournalPath", null, "path like ?", new String[] { pfx + "%" }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LevelInfo levelInfo = new LevelInfo();

					levelInfo.setCode(cursor.getInt(cursor
							.getColumnIndex("pId")));
					levelInfo.setLevel(cursor.getInt(cursor
							.getColumnIndex("tType")));
					levelInfo
							.setLabel(cursor.getString(cursor.getColumnIndex("path")));
                    
					levelList.add(levelInfo);
				}
			}
		} catch (Exception e) {
			Logger.error("JournalPathDbHelper", " Exception : " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			MutiEntryDbHelper.getInstance().reset();
		}

		return levelList;
	}
    
    /**
     * Uses the same column-to-field pairs as the two finders, so replaceAll writes back exactly
     * the fields they fill.
     */
    public ContentValues toContentValues(LevelInfo item) {
    	ContentValues contentValues = new ContentValues();
    	
    	contentValues.put("pId", item.getCode());
    	contentValues.put("path", item.getLabel());
    	contentValues.put("tType", item.getLevel());
    	
    	return contentValues;
    }
    
    // Clears the table and inserts all items in one transaction.
    public void replaceAll(List<LevelInfo> levelList) {
		// A null or empty list returns before the table is touched, so JournalPath cannot be
		// cleared this way.
		if (null == levelList || levelList.size() < 1) {
			return;
		}
		
		SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();

		try {
			db.beginTransaction();
			db.delete("JournalPath", null, null);

			for (LevelInfo item : levelList) {
				db.insert("JournalPath", null, toContentValues(item));
			}

			// Commits only when the delete and all inserts finished without an exception;
			// otherwise endTransaction undoes the whole batch.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("JournalPathDbHelper", " Exception : " + e);
		} finally {
			db.endTransaction();
			MutiEntryDbHelper.getInstance().reset();
		}
	}
}
