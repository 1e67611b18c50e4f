/*
 * Dialog callback that closes the shopping cart screen and leaves the cart as it is.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.DialogInterface;

class CartExitListener implements DialogInterface.OnClickListener {
    final ShoppingCartActivity activity;

    CartExitListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
