/*
 * Pairs an integer result code with a VersionInfoBean; getResultCode and getVersionInfo read them
 * back.
 */
package com.talvetix.tortoise.common.model;

public class ResultInfoBean {

	private int result;
	private VersionInfoBean info;

	public void setResult(int result) {
		this.result = result;
	}

	public int getResultCode() {
		return result;
	}

	public void setInfo(VersionInfoBean info) {
		this.info = info;
	}

	public VersionInfoBean getVersionInfo() {
		return info;
	}
}
