/*
 * Holds a payment reply with three strings; only alipayStr is readable, through both getOrderInfo
 * and getPayString.
 */
package com.talvetix.tortoise.shop.model;

public class AliPayBean {

	private String app;
	private String urlR;
	private String alipayStr;

	public void setApp(String app) {
		this.app = app;
	}

	public void setUrlR(String urlR) {
		this.urlR = urlR;
	}

	public void setAlipayStr(String alipayStr) {
		this.alipayStr = alipayStr;
	}

	public String getOrderInfo() {
		return alipayStr;
	}

	public String getPayString() {
		return alipayStr;
	}
}
