/*
 * Caches shop categories in the petshop_category table, mapping between Category objects and
 * ContentValues keyed by column name. getCategories reads the children of one parent,
 * upsertCategory inserts or replaces a row by id, and deleteAllCategories empties the table. Each
 * database method takes the SQLiteDatabase from MutiEntryDbHelper, calls its reset() in a finally
 * block and logs exceptions raised by the query or write.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.Category;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PetshopCategoryDbHelper {
	/**
	 * Lazily created shared instance; getInstance is synchronized so only one is built.
	 */
	public static PetshopCategoryDbHelper instance;

	public static synchronized PetshopCategoryDbHelper getInstance() {
		if (instance == null) {
			instance = new PetshopCategoryDbHelper();
		}

		return instance;
	}

	private PetshopCategoryDbHelper() {

	}

	/**
	 * Returns the categories whose parent_id equals parentId, ordered by the sort column in
	 * descending order. Returns null when none match or the query fails.
	 */
	public List<Category> getCategories(String parentId) {
		Cursor cursor = null;
		List<Category> categorys = null;
		Category petshopCategory = null;


		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			cursor = db.query("petshop_category", null // columns
					, "parent_id=?" // selection
					, new String[]{parentId} // selection-args
					, null // groupby
					, null // having
					, "sort DESC"); // orderby
			
			if (cursor != null && cursor.getCount() > 0) {
				categorys = new ArrayList<Category>();
				while(cursor.moveToNext()){
					petshopCategory = new Category();

					petshopCategory.setId(cursor.getString(cursor
							.getColumnIndex("id")));

					petshopCategory.setName(cursor.getString(cursor
							.getColumnIndex("name")));

					petshopCategory.setParentId(cursor.getString(cursor
							.getColumnIndex("parent_id")));

					// sort is read as a string whatever its column type, so Category keeps it as
					// text.
					petshopCategory
							.setSort(cursor.getString(cursor
									.getColumnIndex("sort")));

					petshopCategory
							.setVisibility(cursor.getString(cursor
									.getColumnIndex("visibility")));

					petshopCategory
							.setKeywords(cursor.getString(cursor
									.getColumnIndex("keywords")));

					petshopCategory.setDescript(cursor.getString(cursor
							.getColumnIndex("descript")));

					petshopCategory
							.setTitle(cursor.getString(cursor
									.getColumnIndex("title")));

					petshopCategory
							.setSellerId(cursor.getString(cursor
									.getColumnIndex("seller_id")));

					categorys.add(petshopCategory);
				}
			} else {
				categorys = null;
			}
		} catch (Exception ex) {
			Logger.error("PetshopCategoryDbHelper", " Exception : " + ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}
		return categorys;
	}

	/**
	 * Uses the same column names that getCategories reads; upsertCategory needs the id key to find
	 * an existing row.
	 */
	public ContentValues toContentValues(Category category) {
		ContentValues values = new ContentValues();

		values.put("id", category.getId());
		values.put("name", category.getName());
		values.put("parent_id", category.getParentId());
		values.put("sort", category.getSort());
		values.put("visibility",
				category.getVisibility());
		values.put("keywords",
				category.getKeywords());
		values.put("descript",
				category.getDescript());
		values.put("title", category.getTitle());
		values.put("seller_id",
				category.getSellerId());

		return values;
	}


	/**
	 * update if exists, insert otherwise
	 */
	public synchronized boolean upsertCategory(ContentValues data) {
		// data must carry the id as a String; any other type throws ClassCastException, which is
		// logged and gives false.
		boolean result = false;
		Cursor cursor = null;

		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			String petshopCategoryId = (String) data
					.get("id");
			cursor = db.query("petshop_category", null
					, "id=?"
					, new String[] { petshopCategoryId }, null, null, null);
			// Updates when a row with this id exists and inserts otherwise; the > 0 check turns
			// insert's -1 on failure into false.
			if (cursor != null && cursor.getCount() > 0) {
				result = db.update("petshop_category", data,
						"id=?",
						new String[] { petshopCategoryId }) > 0;
			} else {
				result = db.insert("petshop_category", null, data) > 0;
			}
		} catch (Exception ex) {
			Logger.errorWithTrace("PetshopCategoryDbHelper",
					" Exception : ", ex);
			result = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}

		return result;
	}

	public void deleteAllCategories() {
		SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
		try {
			// A null where clause removes every row of the table.
			db.delete("petshop_category", null, null);
		} catch (Exception ex) {
			Logger.error("PetshopCategoryDbHelper",
					" Exception : " + ex);
		} finally {
			MutiEntryDbHelper.getInstance().reset();
		}
	}
}
