/*
 * Maps Goods objects to and from rows of the product table, using the database supplied by
 * MutiEntryDbHelper. getProducts reads every row ordered by createtime. saveProducts can first
 * empty the table, then converts each item with toContentValues and inserts or updates it through
 * saveProduct. getProducts, saveProduct and clearProducts each call reset on MutiEntryDbHelper in
 * a finally block after using the database.
 */
package com.talvetix.tortoise.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetix.tortoise.common.model.Goods;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProductDbHelper {
	private ProductDbHelper() {
	}

	public static ProductDbHelper instance;

	public synchronized static ProductDbHelper getInstance() {
		if (instance == null) {
			instance = new ProductDbHelper();
		}
		return instance;
	}

	/**
	 * Returns null rather than an empty list when the table has no rows, or when the query throws
	 * before the list is created; callers must check for null. If reading fails partway, the rows
	 * collected so far are returned.
	 */
	public List<Goods> getProducts() {
		Cursor cursor = null;
		List<Goods> newResults = null;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			cursor = db.query("product", null, null, null, null, null,
					"createtime ASC");
			if (null != cursor && cursor.getCount() > 0) {
				newResults = new ArrayList<Goods>();
				while (cursor.moveToNext()) {
					Goods goods = new Goods();
					goods.setProductId(cursor.getInt(cursor
							.getColumnIndex("productid")));
					goods.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					goods.setIconUrl(cursor.getString(cursor
							.getColumnIndex("iconUrl")));
					goods.setProductUrl(cursor.getString(cursor
							.getColumnIndex("productUrl")));
					goods.setCreateTime(cursor.getLong(cursor
							.getColumnIndex("createtime")));
					goods.setSellPrice(cursor.getFloat(cursor
							.getColumnIndex("sell_price")));
					goods.setMarketPrice(cursor.getFloat(cursor
							.getColumnIndex("market_price")));
					goods.setStoreNums(cursor.getInt(cursor
							.getColumnIndex("store_nums")));
					goods.setImg(cursor.getString(cursor
							.getColumnIndex("img")));
					goods.setSale(cursor.getInt(cursor
							.getColumnIndex("sale")));
					goods.setGrade(cursor.getInt(cursor
							.getColumnIndex("grade")));
					goods.setComments(cursor.getInt(cursor
							.getColumnIndex("comments")));
					goods.setFavorite(cursor.getInt(cursor
							.getColumnIndex("favorite")));
					newResults.add(goods);
				}
			} else {
				newResults = null;
			}
		} catch (Exception e) {
			Logger.error("ProductInfoDbHelper", " Exception : " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}
		return newResults;
	}

	/**
	 * The clear runs before the list check, so passing true with a null or empty list leaves the
	 * table empty. Each item is saved on its own and saveProduct's result is ignored, so a failed
	 * row is only logged and the remaining rows are still saved.
	 */
	public void saveProducts(List<Goods> productList, boolean isNeedClear) {
		if (isNeedClear) {
			clearProducts();
		}
		if (null != productList && productList.size() >= 1) {
			ContentValues insertArgs = null;
			for (Goods goods : productList) {
				insertArgs = toContentValues(goods);
				saveProduct(insertArgs);
				Logger.info("product", "--------------------");
			}
		} else {
			Logger.info("product", "productList is null");
		}
	}

	public ContentValues toContentValues(Goods goods) {
		ContentValues values = new ContentValues();
		values.put("productid", goods.getProductId());
		values.put("name", goods.getName());
		values.put("iconUrl", goods.getIconUrl());
		values.put("productUrl", goods.getProductUrl());
		values.put("createtime", goods.getCreateTime());
		values.put("sell_price", goods.getSellPrice());
		values.put("market_price", goods.getMarketPrice());
		values.put("store_nums", goods.getStoreNums());
		values.put("img", goods.getImg());
		values.put("sale", goods.getSale());
		values.put("grade", goods.getGrade());
		values.put("comments", goods.getComments());
		values.put("favorite", goods.getFavorite());
		// This second put replaces the createtime copied above, so the stored value is the
		// conversion time in milliseconds. Because getProducts sorts by it, items come back in the
		// order they were saved, and items converted within the same millisecond tie.
		values.put("createtime", System.currentTimeMillis());
		return values;
	}

	/**
	 * Updates the row with the same product id, or inserts a new one.
	 *
	 * @return True if save is ok.
	 */
	public synchronized boolean saveProduct(ContentValues values) {
		boolean ret = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = MutiEntryDbHelper.getInstance().getSQLiteDatabase();
			// The productid entry must be present as an Integer; if it is missing or of another
			// type, the cast throws, the catch logs it and the method returns false.
			int id = (Integer) values.get("productid");
			String where = "productid=?";
			cursor = db.query("product", null, where,
					new String[] { id + "" }, null, null, null);
			// A row with this id is updated in place; otherwise a new row is inserted. update
			// returns the count of changed rows and insert returns the new row id or -1, so a
			// positive result means success.
			if (cursor != null && cursor.getCount() > 0) {
				long results = db.update("product", values, where,
						new String[] { id + "" });
				if (results > 0) {
					ret = true;
				}
			} else {
				long results = db.insert("product", null, values);
				if (results > 0) {
					ret = true;
				}
			}
		} catch (Exception e) {
			Logger.errorWithTrace("ProductInfoDbHelper", " Exception : ", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			MutiEntryDbHelper.getInstance().reset();
		}
		return ret;
	}

	public void clearProducts() {
		SQLiteDatabase database = MutiEntryDbHelper.getInstance()
				.getSQLiteDatabase();
		try {
			String where = null;
			String[] selectionArgs = null;
			// A null where clause deletes every row of the product table.
			database.delete("product", where, selectionArgs);

		} catch (Exception e) {
			Logger.error("ProductInfoDbHelper", " Exception : " + e);
		} finally {
			MutiEntryDbHelper.getInstance().reset();
		}
	}
}
