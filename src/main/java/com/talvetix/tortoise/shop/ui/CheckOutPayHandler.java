/*
 * Receives the Alipay result map that CheckOutPayRunnable posts with what 1, parses it with
 * PayResult, and shows a toast chosen by the result status. Whatever the status, the checkout
 * screen then finishes.
 */
package com.talvetix.tortoise.shop.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.shop.model.PayResult;

import java.util.Map;

class CheckOutPayHandler extends Handler {
    final CheckOutActivity activity;

    CheckOutPayHandler(CheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((Map) msg.obj);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();
                // Status 9000 shows the inline success text, 6001 the cancel-pay string, and 6002
                // the network-failure text. Any other status, including null, falls through to the
                // generic pay-error string.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    Toast.makeText(activity, R.string.toast_cancel_pay, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    Toast.makeText(activity, "支付失败，请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.pay_order_error, Toast.LENGTH_SHORT).show();
                }
                // Finishing also happens after a cancel or an error, so every outcome takes the
                // user out of checkout.
                activity.finish();
                break;
            default:
                break;
        }
    }
}
