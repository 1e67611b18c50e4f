/*
 * A background thread that adds one feeding-info BlogBean through the activity's feed service; the
 * current user id is read when the thread runs, not when it is built.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.BlogBean;

class FeedingInfoSubmitThread extends Thread {

	final NewFeedingInfoQuestionActivity activity;

    private final BlogBean feedingInfo;

    FeedingInfoSubmitThread(NewFeedingInfoQuestionActivity newFeedingInfoQuestionActivity,
    		BlogBean feedingInfo) {
	    this.activity = newFeedingInfoQuestionActivity;
	    this.feedingInfo = feedingInfo;
    }

	@Override
	public void run() {
		activity.feedService.addFeed(BaseApplication.getCurrentUserId(), feedingInfo);
	}
}
