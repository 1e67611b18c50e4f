/*
 * Holds a login reply: a result string, a token, a numeric user id and the user's UserInfo, each
 * with plain accessors.
 */
package com.talvetix.tortoise.common.model;

public class LoginBean {

	private String result;
	private String token;
	private int userId;
	private UserInfo userInfo;

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * getResultCode and getRetCode both return the same result field.
	 */
	public String getResultCode() {
		return result;
	}

	public String getRetCode() {
		return result;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
