/*
 * Stores four payment values; tid and app come back through getTransId and getAppId, while urlR
 * and urlH have setters only.
 */
package com.talvetix.tortoise.shop.model;

public class PayInfo {

	private String tid;
	private String app;
	private String urlR;
	private String urlH;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTransId() {
		return tid;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getAppId() {
		return app;
	}

	public void setUrlR(String urlR) {
		this.urlR = urlR;
	}

	public void setUrlH(String urlH) {
		this.urlH = urlH;
	}
}
