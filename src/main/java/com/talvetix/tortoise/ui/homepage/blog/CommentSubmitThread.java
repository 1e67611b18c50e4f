/*
 * Runs the add-comment call of the comment screen's presenter on a separate thread, so it does not
 * run on the UI thread; the comment is fixed when the thread is created.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import com.talvetix.tortoise.common.model.BlogComment;

class CommentSubmitThread extends Thread {
    final BlogFeedCommentActivity activity;
    private final BlogComment comment;

    CommentSubmitThread(BlogFeedCommentActivity blogfeedcommentactivity, BlogComment blogcomment)
    {
        activity = blogfeedcommentactivity;
        comment = blogcomment;
    }

    public void run()
    {
        activity.presenter.addComment(comment);
    }
}
