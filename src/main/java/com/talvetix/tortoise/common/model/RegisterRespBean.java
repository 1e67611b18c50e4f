/*
 * Carries a Channel result, read by getResultInfo, and a UserBean that has no getter.
 */
package com.talvetix.tortoise.common.model;

public class RegisterRespBean {

	private Channel result;
	private UserBean user;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getResultInfo() {
		return result;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}
}
