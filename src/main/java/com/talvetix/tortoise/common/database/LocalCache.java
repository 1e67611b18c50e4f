/*
 * Lazily created singleton with no state or behaviour beyond getInstance and a TAG holding its
 * class name.
 */
package com.talvetix.tortoise.common.database;

public class LocalCache {
	private final static String TAG = LocalCache.class.getSimpleName();
	
	public static LocalCache instance;
	
	public static synchronized LocalCache getInstance() {
		if (instance == null) {
			instance = new LocalCache();
		}

		return instance;
	}

	private LocalCache() {
	}
}
