/*
 * Posts the given feed through SuggestActivity's userService.addFeed for the current user, on a
 * background thread, like SubmitSuggestListThread.
 */
package com.talvetix.tortoise.ui.profile;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.BlogBean;

class SubmitSuggestThread extends Thread {
    
	final SuggestActivity activity;
	private final BlogBean feed;

	SubmitSuggestThread(SuggestActivity activity, BlogBean feed) {
        this.activity = activity;
        this.feed = feed;
    }
    
	@Override
    public void run() {
    	 activity.userService.addFeed(BaseApplication.getCurrentUserId(), feed);
    }
}
