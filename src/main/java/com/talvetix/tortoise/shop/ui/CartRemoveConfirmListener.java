/*
 * Dialog callback that removes the cart row at the captured position. activity.mode is read at
 * click time, not when the dialog was built.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.DialogInterface;

class CartRemoveConfirmListener implements DialogInterface.OnClickListener {
    final ShoppingCartActivity activity;
    private final int position;

    CartRemoveConfirmListener(ShoppingCartActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.removeCartGoods(this.position, activity.mode);
    }
}
