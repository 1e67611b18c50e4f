/*
 * Forwards every message this handler receives to the owning activity's handleMessage; the switch
 * has only a default branch.
 */
package com.talvetix.tortoise.ui.basic;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
    final BasicActivity activity;

    ActivityHandler(BasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                activity.handleMessage(msg);
                break;
        }
    }
}
