package com.talvetix.tortoise.ui.feedinginfo;

import android.os.Message;

import com.talvetix.tortoise.common.db.CommentDbHelper;
import com.talvetix.tortoise.common.database.FeedInfoDbHelper;
import com.talvetix.tortoise.util.log.Logger;

class RefreshDataRunnable implements Runnable {

	final QuestionDetailActivity activity;
	private final boolean updateHasNewComment;

	RefreshDataRunnable(QuestionDetailActivity qda, boolean updateHasNewComment) {
		this.activity = qda;
		this.updateHasNewComment = updateHasNewComment;
	}

	@Override
	public void run() {
		activity.question = FeedInfoDbHelper.getInstance().getFeedById(
				activity.feedId);
		activity.comments = CommentDbHelper.getInstance()
				.getCommentsByFeedId(activity.feedId);

		Message msg = new Message();
		msg.what = 0;
		activity.handleMessage(msg);
		if (updateHasNewComment) {
			Logger.debug("QuestionDetailActivity", "refreshData updateHasNewComment isSucc: " + FeedInfoDbHelper.getInstance().setHasUnreadComment(activity.feedId, false));
		}
	}
}
