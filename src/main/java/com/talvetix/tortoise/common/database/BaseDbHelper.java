/*
 * Provides one lazily created shared instance; getInstance is synchronized, so concurrent callers
 * receive the same object.
 */
package com.talvetix.tortoise.common.database;

public class BaseDbHelper {
	
	private BaseDbHelper() {
	}

	public static BaseDbHelper instance;

	public synchronized static BaseDbHelper getInstance() {
		if (instance == null) {
			instance = new BaseDbHelper();
		}
		return instance;
	}
}
