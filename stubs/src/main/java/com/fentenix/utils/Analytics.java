// Stands in for the FenteNix SDK's analytics (com.fentenix, not served): events go to the log only.
package com.fentenix.utils;

import com.fentenix.log.Logger;

public class Analytics {

	public static void track(String event) {
		Logger.debug("Analytics", event);
	}
}
