/*
 * Sends one suggestion feed to DiscoverStore.addFeed under the current user id, keeping the
 * network call off the UI thread. SuggestListActivity starts it right after showing progress.
 */
package com.talvetix.tortoise.ui.profile;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.BlogBean;

class SubmitSuggestListThread extends Thread {
    
	final SuggestListActivity activity;
	private final BlogBean feed;

	SubmitSuggestListThread(SuggestListActivity activity, BlogBean feed) {
        this.activity = activity;
        this.feed = feed;
    }
    
	@Override
    public void run() {
    	 activity.service.addFeed(BaseApplication.getCurrentUserId(), feed);
    }
}
