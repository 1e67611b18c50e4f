package com.talvetix.tortoise.ui.profile;

import android.view.View;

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
        // getFeedListByCid gives null, not an empty list, when the user has no feeds.
        owner.activity.emptyView.setVisibility(feeds == null ? View.VISIBLE : View.GONE);
    }
}
