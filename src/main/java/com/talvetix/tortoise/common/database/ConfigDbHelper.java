/*
 * getInstance builds one ConfigDbHelper on its first call, then returns that same object each
 * time.
 */
package com.talvetix.tortoise.common.database;

public class ConfigDbHelper {

	private ConfigDbHelper() {
	}

	public static ConfigDbHelper instance;

	public synchronized static ConfigDbHelper getInstance() {
		if (instance == null) {
			instance = new ConfigDbHelper();
		}
		return instance;
	}
}
