/*
 * Pull-to-refresh handler for the feed list. A pull is allowed only when the activity's feed list
 * view can be pulled down, as judged by the library's default check on that view rather than the
 * content view passed in.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.view.View;

import com.talvetix.tortoise.BaseApplication;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class BlogFeedListPtrHandler implements PtrHandler {

    final BlogFeedListActivity activity;

    BlogFeedListPtrHandler(BlogFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // firstLoad is set before loadFeed because loadFeed receives it as its last argument,
        // marking this load as a refresh, not a load-more.
        activity.firstLoad = true;
        activity.loadFeed(BaseApplication.getCurrentUserId(), "0", 20, activity.firstLoad);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.feedListView, header);
    }
}
