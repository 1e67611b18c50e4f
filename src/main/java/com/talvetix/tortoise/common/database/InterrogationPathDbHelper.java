/*
 * Stores the InterrogationPath table as ItemLayout objects, with pId held in sortOrder, eId in
 * width, type in height and path in label. getPaths filters on entry id and type, and
 * getPathsByPrefix matches the start of the path text. replaceAll rewrites the whole table through
 * toContentValues. Each call fetches the database from MutiEntryDbHelper and calls its reset() in
 * a finally block once any cursor is closed.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.ItemLayout;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class InterrogationPathDbHelper {

    public static InterrogationPathDbHelper instance;

    private InterrogationPathDbHelper() {
    }

    public static synchronized InterrogationPathDbHelper getInstance() {
        if (null == instance) {
            instance = new InterrogationPathDbHelper();
        }
        return instance;
    }

    /**
     * Returns rows matching both entryId and type, both bound as text. Unlike the other helpers,
     * the list is created up front, so it is empty, never null, when nothing matches. On an
     * exception it holds whatever rows were read first.
     */
    public List<ItemLayout> getPaths(int entryId, int type) {
        List<ItemLayout> pathList = new ArrayList<ItemLayout>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
            cursor = db.query("InterrogationPath", null,
                    "eId" + "=? AND " + "type" + "=?",
                    new String[] {
                            entryId + "", type + ""
                    }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ItemLayout layout = new ItemLayout();
                    // toContentValues writes these same four pairs back, so a change to one
                    // mapping has to be made in both places.
                    layout.setSortOrder(cursor.getInt(cursor.getColumnIndex("pId")));
                    layout.setWidth(cursor.getInt(cursor.getColumnIndex("eId")));
                    layout.setHeight(cursor.getInt(cursor.getColumnIndex("type")));
                    layout.setLabel(cursor.getString(cursor.getColumnIndex("path")));
                    pathList.add(layout);
                }
            }
        } catch (Exception e) {
            Logger.error("InterrogationPathDbHelper", " Exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MutiEntryDbHelper.getInstance().reset();
        }
        return pathList;
    }

    /**
     * Matches rows whose path begins with prefix. For example, "root/a" becomes "root/a%", which
     * matches "root/a" and "root/abc/x". SQLite's LIKE ignores ASCII letter case by default, and a
     * percent sign or underscore inside prefix acts as a wildcard.
     */
    public List<ItemLayout> getPathsByPrefix(String prefix) {
        List<ItemLayout> pathList = new ArrayList<ItemLayout>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
            // The prefix is passed as a selection argument, so its text is never spliced into the
            // SQL.
            cursor = db.query("InterrogationPath", null, "path"
                    + " like ?", new String[] {
                        prefix + "%"
                    }, null,
                    null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ItemLayout layout = new ItemLayout();
                    layout.setSortOrder(cursor.getInt(cursor.getColumnIndex("pId")));
                    layout.setWidth(cursor.getInt(cursor.getColumnIndex("eId")));
                    layout.setHeight(cursor.getInt(cursor.getColumnIndex("type")));
                    layout.setLabel(cursor.getString(cursor.getColumnIndex("path")));
                    pathList.add(layout);
                }
            }
        } catch (Exception e) {
            Logger.error("InterrogationPathDbHelper", " Exception : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MutiEntryDbHelper.getInstance().reset();
        }
        return pathList;
    }

    /**
     * The reverse of the read mapping: sortOrder goes to pId, label to path, height to type and
     * width to eId.
     */
    public ContentValues toContentValues(ItemLayout layout) {
        ContentValues values = new ContentValues();
        values.put("pId", layout.getSortOrder());
        values.put("path", layout.getLabel());
        values.put("type", layout.getHeight());
        values.put("eId", layout.getWidth());
        return values;
    }

    /**
     * A null or empty list returns without touching the table. Otherwise the delete and every
     * insert run in one transaction, so a thrown exception restores the earlier rows.
     */
    public void replaceAll(List<ItemLayout> paths) {
        if (paths == null || paths.size() < 1) {
            return;
        }
        SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
        try {
            db.beginTransaction();
            db.delete("InterrogationPath", null, null);
            for (ItemLayout layout : paths) {
                ContentValues values = toContentValues(layout);
                db.insert("InterrogationPath", null, values);
            }
            // Only this mark lets endTransaction commit. If an exception skips it, the table is
            // left as it was before the call.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("InterrogationPathDbHelper", " Exception : " + e);
        } finally {
            db.endTransaction();
            MutiEntryDbHelper.getInstance().reset();
        }
    }

}
