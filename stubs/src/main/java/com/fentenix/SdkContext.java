// Stands in for the FenteNix SDK's context holder (com.fentenix, not served): the context FenteNix.init was given.
package com.fentenix;

import android.content.Context;

public class SdkContext {

	private static final SdkContext instance = new SdkContext();
	private Context context;

	public static SdkContext getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
