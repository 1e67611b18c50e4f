/*
 * Applies the payment method chosen in a PaySelectView dialog to the checkout screen: it dismisses
 * the dialog, stores the type in activity.payType, and updates the label and logo to match. WeChat
 * Pay is accepted only when the WeChat app is installed. Otherwise payType is reset to -1, a toast
 * asks for the app, and the label shows the select-payment tip.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.ui.basic.view.PaySelectView;

class PaymentSelectListener implements DialogInterface.OnClickListener {

    final CheckOutActivity activity;
    private final PaySelectView paySelectView;

    PaymentSelectListener(CheckOutActivity activity, PaySelectView paySelectView) {
        this.activity = activity;
        this.paySelectView = paySelectView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.payType = paySelectView.getSelectedType();
        String payTypeText = "";
        // -1 means no logo. It stays -1 for a type that matches none of the branches, which also
        // leaves the label empty and hides the logo.
        int drawableId = -1;
        if (activity.payType == ApiUrls.payTypeWeixin) {
            if (activity.wxApi.isWXAppInstalled()) {
                payTypeText = activity.getString(R.string.wx_text);
                drawableId = R.drawable.wx_logo;
            } else {
                activity.payType = -1;
                Toast.makeText(activity, "请先安装微信应用", Toast.LENGTH_SHORT).show();
                payTypeText = activity.getString(R.string.select_payment_tip);
                drawableId = -1;
            }
        } else if (activity.payType == ApiUrls.payTypeAlipay) {
            payTypeText = activity.getString(R.string.zfb_text);
            drawableId = R.drawable.zfb_logo;
        } else if (activity.payType == ApiUrls.payTypeIbell) {
            payTypeText = activity.getString(R.string.ibell_text);
            drawableId = R.drawable.shopping_checkout_sub_order_icon;
        }
        activity.payTypeText.setText(payTypeText);
        // Only a real drawable id makes the logo visible; both the WeChat fallback and an unknown
        // type hide it.
        if (drawableId != -1) {
            activity.payLogo.setVisibility(View.VISIBLE);
            activity.payLogo.setImageDrawable(activity.getResources().getDrawable(drawableId));
        } else {
            activity.payLogo.setVisibility(View.GONE);
        }
    }
}
