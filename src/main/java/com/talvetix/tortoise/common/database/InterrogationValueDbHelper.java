/*
 * Reads and rewrites the InterrogationValue table as KeyValueEntry objects, with vid held in key,
 * vData in value and nId in note. getValuesByNodeId returns the values attached to one node, and
 * replaceAll swaps the table's contents in one transaction. Each call fetches the database from
 * MutiEntryDbHelper and calls its reset() in a finally block.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.KeyValueEntry;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class InterrogationValueDbHelper {

    public static InterrogationValueDbHelper instance;

    private InterrogationValueDbHelper() {
    }

    public static synchronized InterrogationValueDbHelper getInstance() {
        if (null == instance) {
            instance = new InterrogationValueDbHelper();
        }
        return instance;
    }

    /**
     * Returns all value rows whose nId equals nodeId, or null when there are none or the query
     * fails. A null nodeId is bound as the text "null".
     */
    public List<KeyValueEntry> getValuesByNodeId(String nodeId) {
        List<KeyValueEntry> dList = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
            cursor = db.query("InterrogationValue", null,
                    "nId" + "=?", new String[] {
                            nodeId + ""
                    }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                dList = new ArrayList<KeyValueEntry>();
                while (cursor.moveToNext()) {
                    KeyValueEntry entry = new KeyValueEntry();
                    // InterrogationNodeDbHelper.getNodeByValueId joins on this table's vid and
                    // nId, so these columns link values back to their node.
                    entry.setNote(cursor.getString(cursor.getColumnIndex("nId")));
                    entry.setValue(cursor.getString(cursor.getColumnIndex("vData")));
                    entry.setKey(cursor.getString(cursor.getColumnIndex("vid")));
                    dList.add(entry);
                }
            }
        } catch (Exception e) {
            Logger.error("InterrogationValueDbHelper", " Exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MutiEntryDbHelper.getInstance().reset();
        }

        Logger.debug("InterrogationValueDbHelper", "getInterrogationValueByNid dList size: "
                + (dList == null ? 0 : dList.size()));
        return dList;
    }

    /**
     * The exact reverse of the mapping in getValuesByNodeId: key goes to vid, value to vData and
     * note to nId.
     */
    public ContentValues toContentValues(KeyValueEntry info) {
        ContentValues values = new ContentValues();
        values.put("vid", info.getKey());
        values.put("vData", info.getValue());
        values.put("nId", info.getNote());
        return values;
    }

    /**
     * Null or empty input returns at once. Otherwise all old rows are deleted and the new ones
     * inserted inside one transaction that rolls back if any step throws.
     */
    public void replaceAll(List<KeyValueEntry> values) {
        if (values == null || values.size() < 1) {
            return;
        }
        SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
        try {
            db.beginTransaction();
            db.delete("InterrogationValue", null, null);
            for (KeyValueEntry entry : values) {
                ContentValues cv = toContentValues(entry);
                db.insert("InterrogationValue", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("InterrogationValueDbHelper", " Exception : " + e);
        } finally {
            db.endTransaction();
            MutiEntryDbHelper.getInstance().reset();
        }
    }
}
