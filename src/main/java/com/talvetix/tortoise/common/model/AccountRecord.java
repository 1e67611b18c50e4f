/*
 * Holds one stored login account: account name, password, a timestamp string, two int flags and
 * user, mobile and email identifiers. Several setter names differ from the getter that reads the
 * same field.
 */
package com.talvetix.tortoise.common.model;

public class AccountRecord {

	private String account;
	private String password;
	private String timestamp;
	private int autoLogin;
	private int rememberPass;
	private String userId;
	private String bindMobile;
	private String bindEmail;

	/**
	 * setDisplayName writes the account field that getAccount returns; setToken pairs with
	 * getPassword in the same way.
	 */
	public void setDisplayName(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public void setToken(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setLoginTime(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * setType and setStatus fill the autoLogin and rememberPass ints, which getAutoLogin and
	 * getRememberPass read back.
	 */
	public void setType(int autoLogin) {
		this.autoLogin = autoLogin;
	}

	public int getAutoLogin() {
		return autoLogin;
	}

	public void setStatus(int rememberPass) {
		this.rememberPass = rememberPass;
	}

	public int getRememberPass() {
		return rememberPass;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBindMobile() {
		return bindMobile;
	}

	public String getBindEmail() {
		return bindEmail;
	}
}
