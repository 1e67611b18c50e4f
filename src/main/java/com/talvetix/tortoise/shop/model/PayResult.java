package com.talvetix.tortoise.shop.model;

import java.util.Map;

/**
 * The Alipay result map; resultStatus "9000" is paid, "6001" cancelled, "6002" a network failure.
 */
public class PayResult {

	private Map<String, String> rawResult;
	private String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
