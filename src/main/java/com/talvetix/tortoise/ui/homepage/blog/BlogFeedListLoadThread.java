/*
 * Background page load that clears firstLoad and uses the number of feeds already in the adapter
 * as the offset. For example, with 40 shown it requests 20 feeds starting at 40. It then hands the
 * result to BlogFeedListLoadRunnable on the UI thread.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import com.talvetix.tortoise.common.model.BlogBean;

import java.util.List;

class BlogFeedListLoadThread extends Thread {

    final BlogFeedListActivity activity;

    BlogFeedListLoadThread(BlogFeedListActivity blogfeedlistactivity) {
        super();
        activity = blogfeedlistactivity;
    }

    @Override
    public void run() {
        activity.firstLoad = false;
        int startFrom = activity.feedAdapter.getBlogItems().size();
        if (startFrom == 0) {
            startFrom = 0;
        }

        final List<BlogBean> items = activity.feedService.getFeeds(20, startFrom, 0L);

        activity.runOnUiThread(new BlogFeedListLoadRunnable(this, items));
    }
}
