/*
 * Holds a WeChat payment answer: three top-level values with setters only, and a nested WXPayInfo
 * of request fields read back through getPayInfo. WXPayInfo's getters are capitalised differently
 * from its setters, for example setAppid and getAppId.
 */
package com.talvetix.tortoise.shop.model;

public class WXTradeBean {

	private String app;
	private String urlR;
	private String tid;
	// JsonUtil fills the pay info of a fresh bean, so it is never null.
	private WXPayInfo wxPay = new WXPayInfo();

	public void setApp(String app) {
		this.app = app;
	}

	public void setUrlR(String urlR) {
		this.urlR = urlR;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	/**
	 * Replaces the default instance outright, so getPayInfo returns exactly what was passed here.
	 */
	public void setWxPay(WXPayInfo wxPay) {
		this.wxPay = wxPay;
	}

	public WXPayInfo getPayInfo() {
		return wxPay;
	}

	public static class WXPayInfo {

		private String appid;
		private String noncestr;
		/**
		 * Named packageValue because package is a Java keyword; setPackage fills it, and both
		 * getPackage and getPackageValue return it.
		 */
		private String packageValue;
		private String partnerid;
		private String prepayid;
		private String timestamp;
		/**
		 * Stored and returned unchanged; nothing here computes or checks it.
		 */
		private String sign;

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public String getAppId() {
			return appid;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public String getNonceStr() {
			return noncestr;
		}

		public void setPackage(String packageValue) {
			this.packageValue = packageValue;
		}

		public String getPackage() {
			return packageValue;
		}

		public String getPackageValue() {
			return packageValue;
		}

		public void setPartnerid(String partnerid) {
			this.partnerid = partnerid;
		}

		public String getPartnerId() {
			return partnerid;
		}

		public void setPrepayid(String prepayid) {
			this.prepayid = prepayid;
		}

		public String getPrepayId() {
			return prepayid;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getTimeStamp() {
			return timestamp;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public String getSign() {
			return sign;
		}
	}
}
