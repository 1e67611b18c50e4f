/*
 * Reads and rewrites the JournalValue table, where each row ties a value id (vid) and its data
 * (vData) to a node id (nId), carried in a ChoiceOption. findValuesByNodeId collects the values of
 * one node. replaceAll swaps the table's contents in one transaction. The vid column is the one
 * JournalNodeDbHelper.findNodeByValueId matches on.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.ChoiceOption;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class JournalValueDbHelper {
	public static JournalValueDbHelper instance = null;

	public synchronized static JournalValueDbHelper getInstance() {
		if (instance == null) {
			instance = new JournalValueDbHelper();
		}

		return instance;
	}

	private JournalValueDbHelper() {
	}

	public List<ChoiceOption> findValuesByNodeId(String nId) {
		// Stays null unless at least one row matches, so callers get null rather than an empty
		// list for an unknown node or an early query error.
		List<ChoiceOption> dList = null;
		Cursor cursor = null;

		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance()
					.getSQLiteDatabase();

			cursor = db.query("JournalValue", null, "nId=?",
					new String[] { nId + "" }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				dList = new ArrayList<ChoiceOption>();

				while (cursor.moveToNext()) {
					ChoiceOption choiceOption = new ChoiceOption();

					choiceOption.setNodeId(cursor.getString((cursor
							.getColumnIndex("nId"))));
					choiceOption.setData(cursor.getString(cursor
							.getColumnIndex("vData")));
					choiceOption.setValueId(cursor.getString(cursor
							.getColumnIndex("vid")));

					dList.add(choiceOption);
				}
			}
		} catch (Exception e) {
			Logger.error("JournalValueDbHelper", " Exception : " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			MutiEntryDbHelper.getInstance().reset();
		}

		Logger.debug("JournalValueDbHelper",
				"getJournalValueByNid dList size: "
						+ ((dList == null) ? 0 : dList.size()));
		return dList;
	}

	/**
	 * Uses the same keys as the columns read above, so a stored ChoiceOption reads back unchanged.
	 */
	public ContentValues toContentValues(ChoiceOption item) {
		ContentValues contentValues = new ContentValues();

		contentValues.put("vid", item.getValueId());
		contentValues.put("vData", item.getData());
		contentValues.put("nId", item.getNodeId());

		return contentValues;
	}

	// Clears the table and inserts all items in one transaction.
	public void replaceAll(List<ChoiceOption> choiceList) {
		// A null or empty list leaves the existing rows untouched.
		if (null == choiceList || choiceList.size() < 1) {
			return;
		}
		
		SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();

		try {
			db.beginTransaction();
			db.delete("JournalValue", null, null);

			for (ChoiceOption item : choiceList) {
				db.insert("JournalValue", null, toContentValues(item));
			}

			// Skipped when any step throws, in which case endTransaction rolls back and the
			// previous rows remain.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("JournalValueDbHelper", " Exception : " + e);
		} finally {
			db.endTransaction();
			MutiEntryDbHelper.getInstance().reset();
		}
	}
}
