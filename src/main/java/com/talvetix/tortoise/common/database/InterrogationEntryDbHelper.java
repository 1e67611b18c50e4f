/*
 * Stores the InterrogationEntry table as ItemSummary objects, using the database from the shared
 * MutiEntryDbHelper. getEntriesByType reads the rows of one type, and replaceAll swaps the whole
 * table for a new list, building each row with toContentValues. Each call closes its cursor if it
 * has one and calls reset() on MutiEntryDbHelper in a finally block.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.ItemSummary;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class InterrogationEntryDbHelper {

    public static InterrogationEntryDbHelper instance;

    private InterrogationEntryDbHelper() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still share one object.
     */
    public static synchronized InterrogationEntryDbHelper getInstance() {
        if (null == instance) {
            instance = new InterrogationEntryDbHelper();
        }
        return instance;
    }

    /**
     * Returns the rows whose type equals the argument (3 is bound as "3"). The result is null, not
     * an empty list, when nothing matches or the query throws.
     */
    public List<ItemSummary> getEntriesByType(int type) {
        List<ItemSummary> dList = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
            cursor = db.query("InterrogationEntry", null,
                    "type" + "=?", new String[] {
                        type + ""
                    }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                dList = new ArrayList<ItemSummary>();
                while (cursor.moveToNext()) {
                    ItemSummary entry = new ItemSummary();
                    // Columns map onto ItemSummary fields as eId to id, eName to name, type to
                    // count and nodeId to description. toContentValues applies the same pairs in
                    // reverse, so the two must change together.
                    entry.setId(cursor.getInt(cursor.getColumnIndex("eId")));
                    entry.setName(cursor.getString(cursor.getColumnIndex("eName")));
                    entry.setCount(cursor.getInt(cursor.getColumnIndex("type")));
                    entry.setDescription(cursor.getString(cursor.getColumnIndex("nodeId")));
                    dList.add(entry);
                }
            }
        } catch (Exception e) {
            Logger.error("InterrogationEntryDbHelper", " Exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MutiEntryDbHelper.getInstance().reset();
        }

        Logger.debug("InterrogationEntryDbHelper", "getAllInterrogationEntry dList size: "
                + (dList == null ? 0 : dList.size()));
        return dList;
    }

    /**
     * Writes count into the type column and description into nodeId, matching how getEntriesByType
     * reads them back.
     */
    public ContentValues toContentValues(ItemSummary info) {
        ContentValues values = new ContentValues();
        values.put("eId", info.getId());
        values.put("eName", info.getName());
        values.put("type", info.getCount());
        values.put("nodeId", info.getDescription());
        return values;
    }

    /**
     * A null or empty list returns at once and leaves the table untouched. Otherwise the delete
     * and all inserts share one transaction, which rolls back if any step throws.
     */
    public void replaceAll(List<ItemSummary> entries) {
        if (entries == null || entries.size() < 1) {
            return;
        }
        SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
        try {
            db.beginTransaction();
            db.delete("InterrogationEntry", null, null);
            for (ItemSummary entry : entries) {
                ContentValues values = toContentValues(entry);
                db.insert("InterrogationEntry", null, values);
            }
            // Without this mark, endTransaction in the finally block discards the delete and the
            // inserts.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("InterrogationEntryDbHelper", " Exception : " + e);
        } finally {
            db.endTransaction();
            MutiEntryDbHelper.getInstance().reset();
        }
    }

}
