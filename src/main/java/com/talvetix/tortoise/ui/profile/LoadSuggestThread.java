/*
 * Asks DiscoverStore on a background thread to query the current user's feed list for the given
 * cid, with a limit of 200. The call's return value is not kept here.
 */
package com.talvetix.tortoise.ui.profile;

import com.talvetix.tortoise.BaseApplication;

class LoadSuggestThread extends Thread {
    
	 final SuggestListActivity activity;
	 private final int cid;

	LoadSuggestThread(SuggestListActivity activity, int cid) {
        this.activity = activity;
        this.cid = cid;
    }
	    
	@Override
    public void run() {
		 activity.service.queryFeedList(BaseApplication.getCurrentUserId(), null, null, null, cid, 0l, -1, 200, false);
    }
}
