/*
 * Result code and description of a response; getCode and getResultCode both return retCode.
 */
package com.talvetix.tortoise.common.model;

public class Channel {

	private int retCode;
	private String retDesc;

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public int getCode() {
		return retCode;
	}

	public int getResultCode() {
		return retCode;
	}

	public void setRetDesc(String retDesc) {
		this.retDesc = retDesc;
	}
}
