/*
 * Builds a WeChat unified order from the fields set beforehand, signs it with
 * WXPayEntryActivity.signParams, posts it as XML over HTTPS and hands back the raw reply. Each
 * call to doRequest draws a new nonce, so the signature changes too. doRequest neither reads nor
 * writes prepayId; that getter and setter pair only stores a value for the caller.
 */
package com.talvetix.tortoise.util.pay.weixin;

import com.talvetix.tortoise.util.log.Logger;
import com.talvetix.tortoise.wxapi.WXPayEntryActivity;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A WeChat unified order: the fields are posted as signed XML, and the answer's XML is returned
 * as text for the caller to read prepay_id from.
 */
public class PrepayRequest {

	private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

	private String appId;
	private String body;
	private String mchId;
	private String notifyUrl;
	private String outTradeNo;
	private String spbillCreateIp;
	private String totalFee;
	private String tradeType;
	private String prepayId;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setMchId(String mchId) {
		this.mchId = mchId;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setSpbillCreateIp(String spbillCreateIp) {
		this.spbillCreateIp = spbillCreateIp;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	/**
	 * Posts the order and returns the answer's XML; null when the pay server cannot be reached or
	 * does not answer 200.
	 */
	public String doRequest() {
		// Signing wants the parameters in name order.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("appid", appId));
		params.add(new BasicNameValuePair("body", body));
		params.add(new BasicNameValuePair("mch_id", mchId));
		params.add(new BasicNameValuePair("nonce_str", NonceUtil.genNonceStr()));
		params.add(new BasicNameValuePair("notify_url", notifyUrl));
		params.add(new BasicNameValuePair("out_trade_no", outTradeNo));
		params.add(new BasicNameValuePair("spbill_create_ip", spbillCreateIp));
		params.add(new BasicNameValuePair("total_fee", totalFee));
		params.add(new BasicNameValuePair("trade_type", tradeType));
		// The sign is computed over the nine entries above and only then appended, so it does not
		// cover itself and comes last in the XML.
		params.add(new BasicNameValuePair("sign", WXPayEntryActivity.signParams(params)));

		StringBuilder xml = new StringBuilder("<xml>");
		for (BasicNameValuePair param : params) {
			// Values go inside CDATA, so characters such as < and & in body need no escaping; a
			// field that was never set is appended as the text null.
			xml.append('<').append(param.getName()).append("><![CDATA[").append(param.getValue())
					.append("]]></").append(param.getName()).append('>');
		}
		xml.append("</xml>");

		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(UNIFIED_ORDER_URL).openConnection();
			try {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				// The header names UTF-8, matching the bytes written below.
				conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(xml.toString().getBytes("UTF-8"));
				// The body is complete before getResponseCode waits for the reply.
				out.close();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					// A non-200 status returns null without reading the body; the finally block
					// still disconnects.
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8
				// character split across two 4096-byte reads is not broken.
				for (int n; (n = in.read(buf)) != -1;) {
					answer.write(buf, 0, n);
				}
				in.close();
				return answer.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			// Timeouts (15 s each), I/O errors and encoding errors all end here: they are logged
			// and the method returns null.
			Logger.error("PrepayRequest", "unified order failed: " + e);
			return null;
		}
	}
}
