// Stands in for the FenteNix SDK's Alipay result (com.fentenix, not served): reads the map PayTask.payV2 returns.
package com.fentenix.pay.channel.alipay;

import java.util.Map;

public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult != null) {
			resultStatus = rawResult.get("resultStatus");
			result = rawResult.get("result");
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
