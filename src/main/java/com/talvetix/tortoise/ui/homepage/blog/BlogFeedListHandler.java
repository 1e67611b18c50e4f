/*
 * Main-thread delivery of a first page. A message with what 1 carries the feed list in obj; that
 * list replaces the adapter's items and currentPage resets to 1, and other codes are ignored. The
 * no-argument Handler constructor binds to the creating thread's Looper.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class BlogFeedListHandler extends Handler {

    final BlogFeedListActivity activity;

    BlogFeedListHandler(BlogFeedListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                List list = (List) msg.obj;
                activity.feedAdapter.setBlogItems(list);
                activity.currentPage = 1;
                break;
            default:
                break;
        }
    }
}
