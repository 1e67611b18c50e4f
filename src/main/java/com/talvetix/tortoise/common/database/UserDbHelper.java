/*
 * Supplies one UserDbHelper, created lazily under the class lock by the first getInstance call.
 */
package com.talvetix.tortoise.common.database;

public class UserDbHelper {

	private UserDbHelper() {
	}

	public static UserDbHelper instance;

	public synchronized static UserDbHelper getInstance() {
		if (instance == null) {
			instance = new UserDbHelper();
		}
		return instance;
	}
}
