/*
 * Lazily creates one shared CacheDbHelper on the first getInstance call and returns it afterward.
 */
package com.talvetix.tortoise.common.database;

public class CacheDbHelper {

	private CacheDbHelper() {
	}

	public static CacheDbHelper instance;

	public synchronized static CacheDbHelper getInstance() {
		if (instance == null) {
			instance = new CacheDbHelper();
		}
		return instance;
	}
}
