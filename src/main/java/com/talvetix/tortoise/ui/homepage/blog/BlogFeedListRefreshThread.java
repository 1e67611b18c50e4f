package com.talvetix.tortoise.ui.homepage.blog;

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
        if (!refresh) {
            activity.feedAdapter.getItems().size();
        }
    }
}
