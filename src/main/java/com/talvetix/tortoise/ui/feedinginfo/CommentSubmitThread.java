package com.talvetix.tortoise.ui.feedinginfo;

/**
 * Runs addComment off the main thread. submitComment shows the progress dialog before starting
 * it.
 */
class CommentSubmitThread extends Thread {
	final QuestionDetailActivity activity;
	private final com.talvetix.tortoise.common.model.BlogComment comment;

	CommentSubmitThread(QuestionDetailActivity activity, com.talvetix.tortoise.common.model.BlogComment comment) {
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public void run() {
		activity.questionService.addComment(this.comment);
	}
}
