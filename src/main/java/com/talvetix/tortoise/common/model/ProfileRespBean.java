/*
 * Carries a Channel result and a UserInfo profile.
 */
package com.talvetix.tortoise.common.model;

public class ProfileRespBean {

	private Channel result;
	private UserInfo profile;

	public Channel getResult() {
		return result;
	}

	public void setResult(Channel result) {
		this.result = result;
	}

	public void setProfile(UserInfo profile) {
		this.profile = profile;
	}

	/**
	 * Returns the UserInfo passed to setProfile.
	 */
	public UserInfo getPet() {
		return profile;
	}
}
