/*
 * Handles OK on the optional update dialog; like the mandatory one, it logs out with the
 * force-update flag and starts the APK download from the given url.
 */
package com.talvetix.tortoise.ui.basic;

import android.content.DialogInterface;

import com.talvetix.tortoise.BaseApplication;

class UpdateListener implements DialogInterface.OnClickListener {

        final BasicActivity activity;
        private final String url;

        UpdateListener(BasicActivity activity,String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // logout user and clear login info
            activity.logout(true);
            BaseApplication.downloadApk(url,"版本更新");
        }
    }
