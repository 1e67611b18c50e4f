// Stands in for UMeng's analytics SDK (com.umeng.analytics; the served common 9.8.9 fails to load under Robolectric): records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
