/*
 * Background first load. It sets firstLoad, fetches up to 20 feeds from offset 0, then posts the
 * list to the UI thread through BlogFeedListFirstLoadRunnable, because the adapter must be changed
 * on that thread.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import com.talvetix.tortoise.common.model.BlogBean;

import java.util.List;

class BlogFeedListFirstLoadThread extends Thread {

    final  BlogFeedListActivity activity;

    BlogFeedListFirstLoadThread(BlogFeedListActivity blogfeedlistactivity) {
        super();
        activity = blogfeedlistactivity;
    }

    @Override
    public void run() {
        activity.firstLoad = true;
        final List<BlogBean> items = activity.feedService.getFeeds(20, 0, 0L);
        activity.runOnUiThread(new BlogFeedListFirstLoadRunnable(this, items));
    }
}
