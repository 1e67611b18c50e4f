/*
 * Reads and rewrites the JournalNode table through the database from MutiEntryDbHelper. Each row
 * is carried in a ContentInfo whose summary, title and priority hold the nId, nName and tType
 * columns. The two lookups return the first matching row, found either by node id or through
 * JournalValue on nId, and replaceAll swaps the table's whole contents. Every database method
 * calls MutiEntryDbHelper.getInstance().reset() in its finally block after closing its cursor or
 * transaction.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.ContentInfo;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.List;

public class JournalNodeDbHelper {
	public static JournalNodeDbHelper instance = null;

	/**
	 * Creates the single helper on first use; synchronized so that concurrent first calls share
	 * one object.
	 */
	public synchronized static JournalNodeDbHelper getInstance() {
		if (instance == null) {
			instance = new JournalNodeDbHelper();
		}

		return instance;
	}

	private JournalNodeDbHelper() {
	}

	public ContentInfo findNode(String nId) {
		ContentInfo contentInfo = null;
		Cursor cursor = null;

		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance()
					.getSQLiteDatabase();

			cursor = db.query("JournalNode", null, "nId=?",
					new String[] { nId }, null, null, null);

			// Only the first row is read; null comes back when nothing matches, and also when an
			// exception is caught before the ContentInfo is created.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					contentInfo = new ContentInfo();

					contentInfo
							.setSummary(cursor.getString(cursor
									.getColumnIndex("nId")));
					contentInfo
							.setTitle(cursor.getString(cursor
									.getColumnIndex("nName")));
					contentInfo
							.setPriority(cursor.getInt(cursor
									.getColumnIndex("tType")));
				}
			} else {
				contentInfo = null;
			}
		} catch (Exception e) {
			Logger.error("JournalNodeDbHelper", " Exception : " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			MutiEntryDbHelper.getInstance().reset();
		}

		return contentInfo;
	}

	public ContentInfo findNodeByValueId(String vId) {
		ContentInfo contentInfo = null;
		Cursor cursor = null;

		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance()
					.getSQLiteDatabase();

			// Selecting only a.* keeps the JournalNode column names, so nId, nName and tType
			// resolve once even though the join spans two tables.
			String sql = "select a.* from JournalNode as a, JournalValue as b where a.nId = b.nId and b.vid=?";
			cursor = db.rawQuery(sql, new String[] { vId });

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					contentInfo = new ContentInfo();

					contentInfo
							.setSummary(cursor.getString(cursor
									.getColumnIndex("nId")));
					contentInfo
							.setTitle(cursor.getString(cursor
									.getColumnIndex("nName")));
					contentInfo
							.setPriority(cursor.getInt(cursor
									.getColumnIndex("tType")));
					// The tag keeps the value id the node was reached through, which no
					// JournalNode column holds.
					contentInfo.setTag(vId);
				}
			} else {
				contentInfo = null;
			}
		} catch (Exception e) {
			Logger.error("JournalNodeDbHelper", " Exception : " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			MutiEntryDbHelper.getInstance().reset();
		}

		return contentInfo;
	}

	/**
	 * Uses the same column-to-field pairs as findNode, so a stored ContentInfo reads back with the
	 * same summary, title and priority.
	 */
	public ContentValues toContentValues(ContentInfo item) {
		ContentValues contentValues = new ContentValues();

		contentValues.put("nId", item.getSummary());
		contentValues.put("nName", item.getTitle());
		contentValues.put("tType", item.getPriority());

		return contentValues;
	}

	// Clears the table and inserts all items in one transaction.
	public void replaceAll(List<ContentInfo> contentInfoList) {
		// A null or empty list returns before the table is touched, so this call cannot be used to
		// empty JournalNode.
		if (null == contentInfoList || contentInfoList.size() < 1) {
			return;
		}
		
		SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();

		try {
			db.beginTransaction();
			db.delete("JournalNode", null, null);

			for (ContentInfo item : contentInfoList) {
				db.insert("JournalNode", null, toContentValues(item));
			}

			// Reached only if the delete and every insert ran without throwing; otherwise
			// endTransaction rolls back and the previous rows remain.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("JournalNodeDbHelper", " Exception : " + e);
		} finally {
			db.endTransaction();
			MutiEntryDbHelper.getInstance().reset();
		}
	}
}
