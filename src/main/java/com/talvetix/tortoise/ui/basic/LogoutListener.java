/*
 * Dialog listener for the login-expired prompt: turns off auto-login and password saving for the
 * current user in the account store, then logs out without the force-update flag.
 */
package com.talvetix.tortoise.ui.basic;

import android.content.ContentValues;
import android.content.DialogInterface;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.database.AccountStore;

class LogoutListener implements DialogInterface.OnClickListener {
    final BasicActivity activity;

    LogoutListener(BasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentValues values = new ContentValues();
        values.put("autologin", 0);
        values.put("rememberpass", 0);
        AccountStore.getInstance().updateByUserId(BaseApplication.getCurrentUserId(), values);
        activity.logout(false);
    }
};
