/*
 * Dialog callback that asks the cart presenter to clear the temporary cart; unlike
 * CartExitListener, it does not close the screen itself.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.DialogInterface;

class CartClearListener implements DialogInterface.OnClickListener {
    final ShoppingCartActivity activity;

    CartClearListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.clearTempCart();
    }
}
