/*
 * Load-more callback from the library. It clears firstLoad and then asks the activity to load 20
 * feeds for the current user, passing firstLoad, now false, as the last argument. The flag must be
 * cleared before the call because loadFeed reads it from that argument.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.util.log.Logger;

import in.srain.cube.views.ptr.loadmore.a_2;
import in.srain.cube.views.ptr.loadmore.d;

class BlogFeedListLoadMoreListener implements d {

    final BlogFeedListActivity activity;

    BlogFeedListLoadMoreListener(BlogFeedListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(a_2 loadmorecontainer) {
        activity.firstLoad = false;
        activity.loadFeed(BaseApplication.getCurrentUserId(), "0", 20, activity.firstLoad);
        Logger.debug("BlogFeedListActivity", "onFootRefresh in PullToRefreshListView");
    }
}
