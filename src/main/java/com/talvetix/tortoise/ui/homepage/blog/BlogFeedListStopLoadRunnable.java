/*
 * Runnable that calls autoRefresh on the activity's refresh layout; it must run on the UI thread
 * because it touches a view.
 */
package com.talvetix.tortoise.ui.homepage.blog;

class BlogFeedListStopLoadRunnable implements Runnable {

    final BlogFeedListActivity activity;

    BlogFeedListStopLoadRunnable(BlogFeedListActivity blogfeedlistactivity) {
        super();
        activity = blogfeedlistactivity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
