/*
 * Turns ShoppingCartAdapter messages into cart actions: a removal confirmation, a quantity update
 * sent through the presenter with the activity's current mode, or a change to the footer balance
 * button's state and colour.
 */
package com.talvetix.tortoise.shop.ui;

import android.os.Handler;
import android.os.Message;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.shop.view.ShoppingCartAdapter;

class CartAdapterMessageHandler extends Handler {

    final ShoppingCartActivity activity;

    CartAdapterMessageHandler(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == ShoppingCartAdapter.MSG_REMOVE) {
            // arg1 is the row position, which the removal dialog later hands to
            // CartRemoveConfirmListener.
            Integer arg = message.arg1;
            activity.confirmRemove(arg);
        }
        if (message.what == ShoppingCartAdapter.MSG_QUANTITY_CHANGED) {
            // arg1 carries the cart item id and arg2 the new quantity; mode is read from the
            // activity at the moment the message runs.
            int id = message.arg1;
            int quantity = message.arg2;
            activity.presenter.updateCartGoods(id, quantity, activity.mode);
        }
        if (message.what == ShoppingCartAdapter.MSG_SELECTED) {
            // MSG_SELECTED disables the button and sets the grey-red background, and
            // MSG_NONE_SELECTED below enables it again with the red background.
            activity.balanceButton.setEnabled(false);
            activity.balanceButton.setBackgroundResource(R.color.gray_red);
        }
        if (message.what == ShoppingCartAdapter.MSG_NONE_SELECTED) {
            activity.balanceButton.setEnabled(true);
            activity.balanceButton.setBackgroundResource(R.color.red);
        }
    }
}
