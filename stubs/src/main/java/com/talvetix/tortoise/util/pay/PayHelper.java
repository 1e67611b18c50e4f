// Stands in for the third-party pay SDK behind util.pay.PayHelper (billing, absent): every payment ends unpaid.
package com.talvetix.tortoise.util.pay;

import android.app.Activity;

public class PayHelper {

	public interface PayCallback {

		void onPaymentStatus(int requestType, boolean paid);

		void onPaymentError(int requestType, int errorCode);
	}

	/**
	 * The pay SDK is not here, so the order stays unpaid: the callback hears error 1 at once (2
	 * would mean that the user cancelled).
	 */
	public void pay(Activity activity, String payParams, int requestType, PayCallback callback) {
		callback.onPaymentError(requestType, 1);
	}
}
