// Stands in for the FenteNix SDK's key store (com.fentenix, not served): the app's SDK key, a placeholder like the app's other keys.
package com.fentenix.utils;

public class SdkKeys {

	public static String getKey() {
		return "YOUR_FENTENIX_SDK_KEY";
	}
}
