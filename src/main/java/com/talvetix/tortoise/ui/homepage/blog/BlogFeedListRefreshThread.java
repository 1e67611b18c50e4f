/*
 * Background query for the current user's feeds in pages of 20. A refresh passes 0 as the cutoff.
 * A load-more passes the create time of the last feed in the adapter, or 0 when none are shown.
 * The refresh flag goes to queryFeedList as its last argument; the results are handled elsewhere,
 * not here.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.BlogBean;

import java.util.List;

class BlogFeedListRefreshThread extends Thread {

    final BlogFeedListActivity activity;
    private final boolean refresh;

    BlogFeedListRefreshThread(BlogFeedListActivity  blogfeedlistactivity, boolean firstLoad) {
        super();
        activity = blogfeedlistactivity;
        refresh = firstLoad;
    }

    @Override
    public void run() {
        // A load-more asks for the feeds older than the last one shown.
        long before = 0L;
        if (!refresh) {
            List<BlogBean> items = activity.feedAdapter.getBlogItems();
            before = items.size() > 0 ? items.get(items.size() - 1).getCreateTime() : 0L;
        }
        activity.feedService.queryFeedList(BaseApplication.getCurrentUserId(), null, null, null, 1, before, -1, 20,
                refresh);
    }
}
