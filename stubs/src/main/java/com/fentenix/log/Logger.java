// Stands in for the FenteNix SDK's logger (com.fentenix, not served): writes to the Android log.
package com.fentenix.log;

import android.util.Log;

public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String msg) {
		Log.e("FenteNix", msg);
	}
}
