/*
 * Web client for the case detail screen that only holds that activity and keeps every default
 * WebViewClient behavior.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.webkit.WebViewClient;

class FeedingInfoCaseWebViewClient extends WebViewClient {
	final FeedingInfoCaseDetailActivity activity;

	FeedingInfoCaseWebViewClient(FeedingInfoCaseDetailActivity activity) {
		this.activity = activity;
	}
}
