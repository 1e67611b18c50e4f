/*
 * Thread that sends a question to the feed service under the current user's id. Nothing is
 * reported back to the screen.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.BlogBean;

class SearchRequestThread extends Thread {
	final FeedingInfoSearchActivity activity;

	SearchRequestThread(FeedingInfoSearchActivity activity, BlogBean question) {
		this.activity = activity;
		this.question = question;
	}

	private final BlogBean question;

	public void run() {

		activity.feedService.addFeed(BaseApplication.getCurrentUserId(), question);
	}
}
