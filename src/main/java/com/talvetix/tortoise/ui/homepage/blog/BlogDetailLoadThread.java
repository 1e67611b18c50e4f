/*
 * Background thread that passes one comment to the detail activity's presenter, so adding a
 * comment runs off the thread that starts it.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import com.talvetix.tortoise.common.model.BlogComment;

class BlogDetailLoadThread extends Thread {

    final BlogFeedDetailActivity activity;
    private final BlogComment comment;

    BlogDetailLoadThread(BlogFeedDetailActivity blogfeeddetailactivity, BlogComment blogcomment) {
        super();
        activity = blogfeeddetailactivity;
        comment = blogcomment;
    }

    @Override
    public void run() {
        activity.presenter.addComment(comment);
    }
}
