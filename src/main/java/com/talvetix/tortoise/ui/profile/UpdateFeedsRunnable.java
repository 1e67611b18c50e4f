package com.talvetix.tortoise.ui.profile;

import java.util.List;

class UpdateFeedsRunnable implements Runnable {
    
    final LoadFeedsThread owner;
    private final List feeds;

    UpdateFeedsRunnable(LoadFeedsThread owner, List feeds) {
        this.owner = owner;
        this.feeds = feeds;
    }

    @Override
    public void run() {
        owner.activity.adapter.updateFeeds(feeds);
    }
}
