/*
 * Runs the Alipay payment for an order from the order list and posts the SDK result map to the
 * activity's eventHandler with what 1, the value that MyOrderPayHandler handles.
 */
package com.talvetix.tortoise.shop.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.talvetix.tortoise.util.log.Logger;

import java.util.Map;

class MyOrderPayRunnable implements Runnable {
    final MyOrderActivity activity;
    private final String orderInfo;

    MyOrderPayRunnable(MyOrderActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {

        PayTask alipay = new PayTask(activity);
        // payV2 blocks until the payment flow ends and then returns the status fields as a map.
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Logger.info("paylog", result.toString());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.eventHandler.sendMessage(msg);
    }

}
