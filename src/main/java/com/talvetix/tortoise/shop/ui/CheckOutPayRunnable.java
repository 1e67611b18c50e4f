/*
 * Runs the Alipay payment for the given order string and posts the SDK's result map to the
 * activity's messageHandler with what 1, the value that CheckOutPayHandler acts on.
 */
package com.talvetix.tortoise.shop.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.talvetix.tortoise.util.log.Logger;

import java.util.Map;

class CheckOutPayRunnable implements Runnable {

    final CheckOutActivity activity;
    private final String payInfo;

    CheckOutPayRunnable(CheckOutActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        // payV2 blocks until the payment flow ends and then returns its status fields as a map.
        Map<String, String> result = alipay.payV2(payInfo, true);

        Logger.info("paylog", result.toString());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.messageHandler.sendMessage(msg);
    }
}
