/*
 * Reply to a like or unlike: a Channel result read through getResultInfo, and favorCount kept as a
 * String, which getLikeId returns.
 */
package com.talvetix.tortoise.common.model;

public class LikeUnlikeBean {

	private String favorCount;
	private Channel result;

	public void setFavorCount(String favorCount) {
		this.favorCount = favorCount;
	}

	public String getLikeId() {
		return favorCount;
	}

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getResultInfo() {
		return result;
	}
}
