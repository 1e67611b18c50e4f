/*
 * Asks the detail screen's presenter for one blog entry's details on a background thread, using
 * the current user id read when the thread runs.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import com.talvetix.tortoise.BaseApplication;

class DetailLoadThread extends Thread {
    final BlogFeedDetailActivity activity;
    private final String blogId;
    DetailLoadThread(BlogFeedDetailActivity blogfeeddetailactivity, String s)
    {
        activity = blogfeeddetailactivity;
        blogId = s;
    }

    public void run()
    {
        activity.presenter.queryFeedDetail(BaseApplication.getCurrentUserId(),blogId);
    }
}
