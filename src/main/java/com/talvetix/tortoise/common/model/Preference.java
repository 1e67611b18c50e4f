/*
 * Holds one serializable preference entry: a token, an email, a numeric level, a nickname and an
 * enabled flag, each with a plain getter and setter.
 */
package com.talvetix.tortoise.common.model;

import java.io.Serializable;

public class Preference implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private String email;
	/**
	 * Reads as 0, and enabled as false, until the matching setter is called.
	 */
	private int level;
	private String nickname;
	private boolean enabled;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
