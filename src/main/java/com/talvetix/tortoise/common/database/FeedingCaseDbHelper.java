/*
 * Reads and rewrites the feedingcase table through the database that
 * MutiEntryDbHelper.getInstance().getSQLiteDatabase() returns, which each call fetches again.
 * getCasesByType and searchCases turn each matching cursor row into a FeedingCase. replaceAll
 * deletes every row and inserts the given list inside one transaction. Every method, whether it
 * succeeds or throws, ends in a finally block that closes any cursor and then calls reset() on
 * MutiEntryDbHelper.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.FeedingCase;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton store of the "feedingcase" table. Every query closes its cursor and then calls
 * reset() on the shared MutiEntryDbHelper.
 */
public class FeedingCaseDbHelper {
    /**
     * Set lazily by getInstance(); the helper keeps no other state, so one shared object serves
     * all callers.
     */
    public static FeedingCaseDbHelper instance;

    /**
     * Synchronized so that two threads making the first call at the same moment still end up with
     * one shared object.
     */
    public synchronized static FeedingCaseDbHelper getInstance() {
        if (instance == null) {
            instance = new FeedingCaseDbHelper();
        }
        return instance;
    }

    private FeedingCaseDbHelper() {

    }

    /**
     * Returns every row whose type column equals entryType, bound as text (2 becomes "2"). The
     * result is null, not an empty list, when no row matches or the query fails, so callers must
     * check for null before iterating.
     */
    public List<FeedingCase> getCasesByType(int entryType) {
        List<FeedingCase> caseList = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
            cursor = db.query("feedingcase", null, "type=?",
                    new String[] {
                        entryType + ""
                    },
                    null, null, null);
            // Column indexes are looked up by name for every row, so the physical column order of
            // the table does not matter.
            if (cursor != null && cursor.getCount() > 0) {
                caseList = new ArrayList<FeedingCase>();
                while (cursor.moveToNext()) {
                    FeedingCase qCase = new FeedingCase();
                    qCase.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    qCase.setKey(cursor.getString(cursor.getColumnIndex("key")));
                    qCase.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    qCase.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    qCase.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    qCase.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    caseList.add(qCase);
                }
            }
        } catch (Exception e) {
            // The error is logged and swallowed. The method still returns caseList: null if the
            // failure came before the first row, or the rows read so far if it came inside the
            // loop.
            Logger.error("FeedingCaseDbHelper", " Exception : " + e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs even after an exception, and only after the cursor has been closed.
            MutiEntryDbHelper.getInstance().reset();
        }

        Logger.debug("FeedingCaseDbHelper", "getAllFeedingCaseInfo caseList size: "
                + (caseList == null ? 0 : caseList.size()));
        return caseList;
    }

    /**
     * Same row mapping and null-on-empty result as getCasesByType, filtered on both a text match
     * and the type.
     */
    public List<FeedingCase> searchCases(String tail, int entryType) {
        List<FeedingCase> caseList = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
            // matches the search text anywhere in title or description
            String pattern = "%" + tail + "%";
            // The parentheses keep the type filter on both LIKE alternatives; without them AND
            // binds tighter than OR, and a title match of any type would be returned. All three
            // values go in as selection arguments rather than into the SQL text.
            cursor = db.query("feedingcase", null,
                    "(title like ? or description like ?)" + " and type=?",
                    new String[] {
                        pattern, pattern, entryType + ""
                    },
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                caseList = new ArrayList<FeedingCase>();
                while (cursor.moveToNext()) {
                    FeedingCase qCase = new FeedingCase();
                    qCase.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    qCase.setKey(cursor.getString(cursor.getColumnIndex("key")));
                    qCase.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    qCase.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    qCase.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    qCase.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    caseList.add(qCase);
                }
            }
        } catch (Exception e) {
            Logger.error("FeedingCaseDbHelper", "searchFeedingCaseInfo  Exception : " + e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MutiEntryDbHelper.getInstance().reset();
        }

        Logger.debug("FeedingCaseDbHelper",
                "searchFeedingCaseInfo caseList size: " + (caseList == null ? 0 : caseList.size()));
        return caseList;
    }

    /**
     * Replaces the whole table inside one transaction. Null or empty input leaves it untouched.
     */
    public void replaceAll(List<FeedingCase> cases) {
        if (cases == null || cases.size() < 1) {
            return;
        }
        SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
        try {
            db.beginTransaction();
            // The delete shares the transaction with the inserts, so if anything throws,
            // endTransaction rolls both back and the previous rows stay.
            db.delete("feedingcase", null, null);
            for (FeedingCase qCase : cases) {
                ContentValues values = new ContentValues();
                // Each row gets id, description, type and url, plus getName() in the title column;
                // the key column that the read methods load is not written here.
                values.put("id", qCase.getId());
                values.put("title", qCase.getName());
                values.put("description", qCase.getDescription());
                values.put("type", qCase.getType());
                values.put("url", qCase.getUrl());
                db.insert("feedingcase", null, values);
            }
            // Only this mark makes endTransaction in the finally block commit; without it the
            // whole batch is discarded.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("FeedingCaseDbHelper", "replaceAll Exception : " + e);
        } finally {
            db.endTransaction();
            MutiEntryDbHelper.getInstance().reset();
        }
    }

}
