/*
 * Reloads the question and its comment list for the activity's feed id from the local database,
 * stores both on the activity, and sends it message 0. When asked, it also clears the feed's
 * unread-comment flag.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.os.Message;

import com.talvetix.tortoise.common.database.CommentDbHelper;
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
				.getCommentList(activity.feedId);

		Message msg = new Message();
		msg.what = 0;
		// The message is sent before the flag write, so the redraw does not wait on it; the
		// write's result is only logged.
		activity.sendMessage(msg);
		if (updateHasNewComment) {
			Logger.debug("QuestionDetailActivity", "refreshData updateHasNewComment isSucc: " + FeedInfoDbHelper.getInstance().setHasUnreadComment(activity.feedId, false));
		}
	}
}
