/*
 * Describes an app version reply: a version code, release notes, a download URL, a force flag kept
 * as a string, a package name, a channel name and a shop flag.
 */
package com.talvetix.tortoise.common.model;

public class VersionInfoBean {

	private int versionCode;
	private String updateResc;
	private String updateUrl;
	private String isForce;
	private String appPackName;
	private String channelName;
	private String isOpenShop;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setUpdateResc(String updateResc) {
		this.updateResc = updateResc;
	}

	public String getReleaseNotes() {
		return updateResc;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	/**
	 * getDownloadUrl and getUrl both return updateUrl.
	 */
	public String getDownloadUrl() {
		return updateUrl;
	}

	public String getUrl() {
		return updateUrl;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	/**
	 * Returns the raw string; callers decide how to read it.
	 */
	public String getIsForced() {
		return isForce;
	}

	/**
	 * appPackName, channelName and isOpenShop can be set but have no getter here.
	 */
	public void setAppPackName(String appPackName) {
		this.appPackName = appPackName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setIsOpenShop(String isOpenShop) {
		this.isOpenShop = isOpenShop;
	}
}
