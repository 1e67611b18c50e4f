/*
 * Dialog click handler that asks the activity's service to cancel the one order id given at
 * construction. It ignores which button was pressed, so every click it receives cancels that
 * order.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.DialogInterface;

class CancelOrderListener implements
        DialogInterface.OnClickListener {

    CancelOrderListener(MyOrderActivity activity, String id) {
        this.activity = activity;
        orderId = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.service.cancelOrder(orderId);
    }

    private final String orderId;
    final MyOrderActivity activity;

}
