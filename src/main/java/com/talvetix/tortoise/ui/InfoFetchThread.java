/*
 * Worker thread that runs a feed-list query through the activity's medicalManager with the stored
 * index, then records the current time as the application's last check time.
 */
package com.talvetix.tortoise.ui;

import com.talvetix.tortoise.BaseApplication;

class InfoFetchThread extends Thread {
    final MainActivity activity;
    private final int index;

    InfoFetchThread(MainActivity mainactivity, int i) {
        super();
        activity = mainactivity;
        index = i;
    }

    public void run() {
        activity.medicalManager.queryFeedList(BaseApplication.getCurrentUserId(), null, null, null, index, 0L, -1, 200, false);
        // The check time is stamped on this thread after the query call returns.
        BaseApplication.setLastCheckTime(System.currentTimeMillis());
    }
}
