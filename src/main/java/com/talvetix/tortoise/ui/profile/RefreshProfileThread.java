/*
 * Reloads the current user's profile into the activity's userInfo on a background thread, then
 * posts EmptyRunnable to the UI thread. The feed list read from the database first is not kept.
 */
package com.talvetix.tortoise.ui.profile;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.database.FeedInfoDbHelper;

class RefreshProfileThread extends Thread {
    
	 final MyProfileActivity activity;

	RefreshProfileThread(MyProfileActivity activity) {
        this.activity = activity;
    }
	    
	@Override
    public void run() {
		    FeedInfoDbHelper.getInstance().getFeedListByCid(5);
		    activity.userInfo = activity.feedService.getProfile(BaseApplication.getCurrentUserId());
            activity.runOnUiThread(new EmptyRunnable(this));
    }
}
