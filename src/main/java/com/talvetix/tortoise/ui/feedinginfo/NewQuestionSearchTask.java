/*
 * Background job that searches cases of type 1 by keyword for the new-question screen. It sends
 * the result to NewQuestionResultHandler as message 101.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.os.Message;

class NewQuestionSearchTask implements Runnable {
	final NewFeedingInfoQuestionActivity activity;

	NewQuestionSearchTask(NewFeedingInfoQuestionActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	private final String keyword;

	public void run() {
		activity.searchResults = activity.feedService.searchCases(keyword, 1);
		// Drops any earlier result that has not been handled yet, so only this newest list is
		// delivered.
		activity.handler.removeMessages(101);
		Message msg = new Message();
		msg.what = 101;
		msg.obj = activity.searchResults;
		activity.handler.sendMessage(msg);
	}
}
