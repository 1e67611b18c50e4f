/*
 * Background job that stores the activity's type-1 feeding cases in its caseList and then sends an
 * empty message 101 to its handler. The data travels through the shared field, not the message.
 */
package com.talvetix.tortoise.ui.feedinginfo;

class FeedingInfoLoadTask implements Runnable {
	final FeedingInfoActivity activity;

	FeedingInfoLoadTask(FeedingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.caseList = activity.feedService.getCasesByType(1);
		activity.handler.sendEmptyMessage(101);
	}
}
