/*
 * UI-thread step of paging: it appends the fetched feeds to the adapter. When fewer than the 20
 * requested come back, it calls loadMoreContainer.a with the current page and false; a full page
 * of 20 makes no such call.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import java.util.List;

class BlogFeedListLoadRunnable implements Runnable {

    final BlogFeedListLoadThread thread;
    private final List items;

    BlogFeedListLoadRunnable(BlogFeedListLoadThread blogFeedListLoadThread, List list) {
        thread = blogFeedListLoadThread;
        items = list;
    }

    @Override
    public void run() {
        thread.activity.feedAdapter.addBlogItems(items);
        if (items.size() < 20) {
            thread.activity.loadMoreContainer.a(thread.activity.currentPage, false);
        }
    }
}
