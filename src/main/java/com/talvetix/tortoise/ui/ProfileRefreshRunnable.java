/*
 * Background task that loads the current user's profile from the profile database into the
 * activity's shared field, then posts message 101 so the header is updated on the main thread.
 * When no profile is found it only logs an error.
 */
package com.talvetix.tortoise.ui;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.database.ProfileDbHelper;
import com.talvetix.tortoise.util.log.Logger;

class ProfileRefreshRunnable implements Runnable {
    final MainActivity activity;

    ProfileRefreshRunnable(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public void run() {
    	activity.profile = ProfileDbHelper.getInstance().getProfile(BaseApplication.getCurrentUserId());
        if (activity.profile != null) {
            Logger.debug("MainActivity", (new StringBuilder()).append(" refreshData mProfile : ").append(activity.profile
                    .getNickname()).toString());
            // The field is assigned before the message is posted, so the handler reads the newly
            // loaded profile.
            activity.handler.sendEmptyMessage(101);
        } else {
            Logger.error("MainActivity", " refreshData mProfile is null ");
        }
    }
}
