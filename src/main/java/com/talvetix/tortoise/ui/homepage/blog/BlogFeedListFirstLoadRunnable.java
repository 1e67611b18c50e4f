/*
 * UI-thread step of the first load: it replaces the feed adapter's items with the fetched list and
 * sets currentPage back to 1, so later page counting starts from the first page.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import java.util.List;

class BlogFeedListFirstLoadRunnable implements Runnable {

    final BlogFeedListFirstLoadThread thread;
    private final List items;

    BlogFeedListFirstLoadRunnable(BlogFeedListFirstLoadThread blogfeedlistfirstloadthread, List list) {
        thread = blogfeedlistfirstloadthread;
        items = list;
    }

    @Override
    public void run() {
        thread.activity.feedAdapter.setBlogItems(items);
        thread.activity.currentPage = 1;
    }
}
