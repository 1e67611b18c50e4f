/*
 * Click listener that jumps the feed list straight to its first row with setSelection(0), with no
 * smooth scrolling.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.view.View;

class BlogFeedListScrollToTopListener implements View.OnClickListener {

    final BlogFeedListActivity activity;

    BlogFeedListScrollToTopListener(BlogFeedListActivity blogfeedlistactivity) {
        super();
        activity = blogfeedlistactivity;
    }

    @Override
    public void onClick(View v) {
        activity.feedListView.setSelection(0);
    }
}
