/*
 * Broadcast receiver for MainActivity that ignores the intent's contents and posts message 102 to
 * the activity's handler, so the follow-up work runs on the handler's thread rather than inside
 * onReceive.
 */
package com.talvetix.tortoise.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetix.tortoise.util.log.Logger;

class NewMessageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NewMessageReceiver(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public void onReceive(Context context, Intent intent) {
        Logger.debug("MainActivity", "mNewMessageReceiver  onReceive. sendEmptyMessage SHOW_NEWCOMMENT_TOAST");
        activity.handler.sendEmptyMessage(102);
    }
}
