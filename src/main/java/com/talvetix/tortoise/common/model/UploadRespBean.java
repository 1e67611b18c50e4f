/*
 * Holds an upload reply: a retCode string, returned by getTag, and a DownloadItem, returned by
 * getItem.
 */
package com.talvetix.tortoise.common.model;

public class UploadRespBean {

	private String retCode;
	private DownloadItem retDesc;

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getTag() {
		return retCode;
	}

	public void setRetDesc(DownloadItem retDesc) {
		this.retDesc = retDesc;
	}

	public DownloadItem getItem() {
		return retDesc;
	}
}
