/*
 * Binding callback for MainActivity that sets the activity's bound flag when a service connects; a
 * disconnect leaves the flag as it was, so it can stay true afterwards.
 */
package com.talvetix.tortoise.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.serviceBound = true;
    }

    public void onServiceDisconnected(ComponentName componentname) {
    }
}
