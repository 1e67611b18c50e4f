/*
 * Handles OK on the mandatory update dialog: logs out with the force-update flag, then starts the
 * APK download from the given url.
 */
package com.talvetix.tortoise.ui.basic;

import android.content.DialogInterface;

import com.talvetix.tortoise.BaseApplication;

class ForceUpdateListener implements DialogInterface.OnClickListener {

    final BasicActivity activity;
    private final String url;

    ForceUpdateListener(BasicActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logout(true);
        BaseApplication.downloadApk(url,"版本更新");
    }
}
