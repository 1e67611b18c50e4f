/*
 * Calls questionService.updateFeedReport with the given report off the main thread.
 * submitFeedReport shows the progress dialog before starting it.
 */
package com.talvetix.tortoise.ui.feedinginfo;

class ReportSubmitThread extends Thread {
	final QuestionDetailActivity activity;
	private final com.talvetix.tortoise.common.model.ActivityInfo2 report;

	ReportSubmitThread(QuestionDetailActivity activity, com.talvetix.tortoise.common.model.ActivityInfo2 report) {
		this.activity = activity;
		this.report = report;
	}

	@Override
	public void run() {
		activity.questionService.updateFeedReport(this.report);
	}
}
