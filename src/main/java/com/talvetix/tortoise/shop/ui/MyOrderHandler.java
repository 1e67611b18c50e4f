package com.talvetix.tortoise.shop.ui;

import android.os.Handler;
import android.os.Message;

import com.talvetix.tortoise.shop.model.Order;

/**
 * Handles order actions from the list. Each one first sets currentOrder from obj, which must be a
 * non-null Order. what 1 asks for the order's payment and shows loading, 2 opens the cancel
 * dialog, 3 confirms receipt, 4 asks for the logistics.
 */
class MyOrderHandler extends Handler {
    final MyOrderActivity activity;

    MyOrderHandler(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            activity.currentOrder = (Order) message.obj;
            activity.service.payOrder(activity.currentOrder.getOrderId(), activity.currentOrder.getPayType());
            activity.showLoading();
        } else if (message.what == 2) {
            activity.currentOrder = (Order) message.obj;
            activity.showCancelDialog(activity.currentOrder.getOrderId());
        } else if (message.what == 3) {
            activity.currentOrder = (Order) message.obj;
            activity.service.confirmReceipt(activity.currentOrder.getOrderId());
        } else if (message.what == 4) {
            activity.currentOrder = (Order) message.obj;
            activity.service.loadOrderDetail(activity.currentOrder.getOrderId());
        }
    }
}
