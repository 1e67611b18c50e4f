/*
 * Reads feeds from the local database and the current user's profile on a background thread. It
 * then hands the feeds to the UI thread through UpdateFeedsRunnable.
 */
package com.talvetix.tortoise.ui.profile;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.database.FeedInfoDbHelper;
import com.talvetix.tortoise.common.model.BlogBean;

import java.util.List;

class LoadFeedsThread extends Thread {
    
	 final MyFeedListActivity activity;

	LoadFeedsThread(MyFeedListActivity activity) {
        this.activity = activity;
    }
	    
	@Override
    public void run() {
		    // Both the database read and the profile request run off the UI thread; only the
		    // adapter update is posted back.
		    List<BlogBean> feeds = FeedInfoDbHelper.getInstance().getFeedListByCid(5);
		    activity.userInfo = activity.feedService.getProfile(BaseApplication.getCurrentUserId());
            activity.runOnUiThread(new UpdateFeedsRunnable(this, feeds));
    }
}
