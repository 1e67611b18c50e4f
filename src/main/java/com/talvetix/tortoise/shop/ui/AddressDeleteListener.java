/*
 * Dialog click callback that deletes one address through the activity's presenter, using the list
 * position captured when the listener was built.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.DialogInterface;

class AddressDeleteListener implements DialogInterface.OnClickListener {
    final AddressListActivity activity;
    private final int position;

    AddressDeleteListener(AddressListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.deleteAddress(position);
    }
}
