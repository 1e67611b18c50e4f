/*
 * Routes list-row messages to the address screen. What 1 makes the address at arg1 the default,
 * what 2 opens the delete confirmation for arg1, and any other value is ignored.
 */
package com.talvetix.tortoise.shop.ui;

import android.os.Handler;
import android.os.Message;

class AddressListHandler extends Handler {
    final AddressListActivity activity;

    AddressListHandler(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            Integer arg = message.arg1;
            activity.presenter.setDefaultAddress(arg.intValue());
        } else if (message.what == 2) {
            Integer arg = message.arg1;
            activity.confirmDelete(arg);
        }
    }
}
