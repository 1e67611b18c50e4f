/*
 * Sends the built blog entry to the publish service for the current user on a background thread;
 * the BlogBean is fixed when the thread is created.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.BlogBean;

class PublishBlogThread extends Thread {
    final BlogFeedPublishActivity activity;
    private final BlogBean blogBean;

    PublishBlogThread(BlogFeedPublishActivity blogfeedpublishactivity, BlogBean blogbean)
    {
        activity = blogfeedpublishactivity;
        blogBean = blogbean;
    }

    public void run()
    {
    	
        activity.publishService.addFeed(BaseApplication.getCurrentUserId(), blogBean);
    }
}
