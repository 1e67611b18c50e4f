// Stands in for UMeng's share SDK (com.umeng.socialize, not served): QQ sign-in, answered as with no QQ app present.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Sign-in is not rebuilt: without the platform's app a request ends in onError. A test plays the
 * platform app's part by handing the user info for the next request to answerNextRequest.
 */
public class UMShareAPI {

	private static UMShareAPI instance;
	private static Map<String, String> nextAnswer;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** For tests only: the user info that the next getPlatformInfo answers with. */
	public static synchronized void answerNextRequest(Map<String, String> userInfo) {
		nextAnswer = userInfo;
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Map<String, String> answer;
		synchronized (UMShareAPI.class) {
			answer = nextAnswer;
			nextAnswer = null;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					listener.onComplete(platform, 2, answer);
				} else {
					listener.onError(platform, 2, new IllegalStateException(platform + " app is not installed"));
				}
			}
		});
	}

	/** No platform app was started, so there is no result to take. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
