// Stands in for the FenteNix SDK's start-up (com.fentenix, not served): keeps the application context for the SDK parts.
package com.fentenix.sdk.main;

import android.app.Activity;

import com.fentenix.SdkContext;

public class FenteNix {

	public static void init(Activity activity, int mode, String appId) {
		SdkContext.getInstance().setContext(activity.getApplicationContext());
	}
}
