/*
 * Subclass of the library's g for the feed list. Its override passes currentPage to
 * loadMoreContainer.a with true and then increments it: with currentPage 1, the call gets 1 and
 * the field becomes 2.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.g;

import com.talvetix.tortoise.util.log.Logger;

class BlogFeedListPtrUiHandler extends g {

    final BlogFeedListActivity activity;

    BlogFeedListPtrUiHandler(BlogFeedListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        activity.loadMoreContainer.a(activity.currentPage++, true);
        Logger.debug("BlogFeedListActivity", "addPtrUIHandler");
    }
}
