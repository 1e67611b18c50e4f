// Stands in for an unknown third-party SDK's start-up hook (com.thirdparty.core, not served): nothing to start.
package com.thirdparty.core;

import android.content.Context;

public class Initializer {

	public static void init(Context context) {
	}
}
