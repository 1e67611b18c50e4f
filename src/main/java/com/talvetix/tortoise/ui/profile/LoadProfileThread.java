/*
 * Fetches the current user's profile on a background thread and stores it in the activity's
 * userInfo. It then posts UpdateProfileRunnable so the UI thread can draw it.
 */
package com.talvetix.tortoise.ui.profile;

import com.talvetix.tortoise.BaseApplication;

class LoadProfileThread extends Thread {
    
	 final MyProfileActivity activity;

	LoadProfileThread(MyProfileActivity activity) {
        this.activity = activity;
    }
	    
	@Override
    public void run() {
		    activity.userInfo = activity.feedService.getProfile(BaseApplication.getCurrentUserId());
            activity.runOnUiThread(new UpdateProfileRunnable(this));
    }
}
