/*
 * Reads and replaces the InterrogationNode table as Preference objects, with nId held in token,
 * nTitle in email and type in level. getNodeById looks a node up directly. getNodeByValueId
 * reaches it through a join with InterrogationValue and records the value id in nickname.
 * replaceAll rewrites the table in one transaction using toContentValues. Every method fetches the
 * database from MutiEntryDbHelper and calls its reset() in a finally block.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.Preference;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.List;

public class InterrogationNodeDbHelper {

    public static InterrogationNodeDbHelper instance;

    private InterrogationNodeDbHelper() {
    }

    public static synchronized InterrogationNodeDbHelper getInstance() {
        if (null == instance) {
            instance = new InterrogationNodeDbHelper();
        }
        return instance;
    }

    /**
     * Returns the first row whose nId equals nodeId, or null when none matches or the query fails.
     */
    public Preference getNodeById(String nodeId) {
        Preference pref = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
            cursor = db.query("InterrogationNode", null, "nId" + "=?",
                    new String[] {
                        nodeId
                    }, null, null, null);
            // Only the first matching row is read, even if several rows share the nId.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                pref = new Preference();
                pref.setToken(cursor.getString(cursor.getColumnIndex("nId")));
                pref.setEmail(cursor.getString(cursor.getColumnIndex("nTitle")));
                pref.setLevel(cursor.getInt(cursor.getColumnIndex("type")));
            }
        } catch (Exception e) {
            Logger.error("InterrogationNodeDbHelper", " Exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MutiEntryDbHelper.getInstance().reset();
        }
        return pref;
    }

    // finds the node that owns the given value id
    public Preference getNodeByValueId(String valueId) {
        Preference pref = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
            // Selects node rows whose nId equals the nId of the InterrogationValue row with the
            // given vid. a.* keeps only the node columns, so getColumnIndex finds nId, nTitle and
            // type without duplicates from the value table.
            cursor = db.rawQuery(
                    "select a.* from InterrogationNode as a, InterrogationValue as b where a.nId = b.nId"
                            + " and b.vid=?", new String[] {
                        valueId + ""
                    });
            // When several value rows match the vid, only the node from the first result row is
            // returned.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                pref = new Preference();
                pref.setToken(cursor.getString(cursor.getColumnIndex("nId")));
                pref.setEmail(cursor.getString(cursor.getColumnIndex("nTitle")));
                pref.setLevel(cursor.getInt(cursor.getColumnIndex("type")));
                // The value id used for the lookup is kept in nickname, a field that getNodeById
                // leaves unset.
                pref.setNickname(valueId);
            }
        } catch (Exception e) {
            Logger.error("InterrogationNodeDbHelper", " Exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MutiEntryDbHelper.getInstance().reset();
        }
        return pref;
    }

    /**
     * The reverse of the read mapping: token goes to nId, email to nTitle and level to type.
     */
    public ContentValues toContentValues(Preference info) {
        ContentValues values = new ContentValues();
        values.put("nId", info.getToken());
        values.put("nTitle", info.getEmail());
        values.put("type", info.getLevel());
        return values;
    }

    /**
     * Null or empty input leaves the table untouched. Otherwise the old rows are deleted and the
     * new ones inserted in one transaction, so a thrown exception keeps the previous contents.
     */
    public void replaceAll(List<Preference> nodes) {
        if (nodes == null || nodes.size() < 1) {
            return;
        }
        SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
        try {
            db.beginTransaction();
            db.delete("InterrogationNode", null, null);
            for (Preference pref : nodes) {
                ContentValues values = toContentValues(pref);
                db.insert("InterrogationNode", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("InterrogationNodeDbHelper", " Exception : " + e);
        } finally {
            db.endTransaction();
            MutiEntryDbHelper.getInstance().reset();
        }
    }

}
