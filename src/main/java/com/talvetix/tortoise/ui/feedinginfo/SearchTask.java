/*
 * Background job that searches cases of type 1 by keyword and sends the list to
 * SearchResultHandler as message 101.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.os.Message;

import com.talvetix.tortoise.common.model.FeedingCase;

import java.util.List;

class SearchTask implements Runnable {
	final FeedingInfoSearchActivity activity;

	SearchTask(FeedingInfoSearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	private final String keyword;

	public void run() {

		List<FeedingCase> caseList = activity.feedService.searchCases(keyword, 1);
		// Drops any earlier result that has not been handled yet, so that a faster older search
		// cannot overwrite this one once both are queued.
		activity.handler.removeMessages(101);
		Message msg = new Message();
		msg.what = 101;
		msg.obj = caseList;
		activity.handler.sendMessage(msg);
	}
}
