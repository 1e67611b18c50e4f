/*
 * Handles result messages for the payment activity; only messages with what equal to 1 are
 * processed, and their obj must be a map of result fields.
 */
package com.talvetix.tortoise.wxapi;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.channel.alipay.PayResult;
import com.talvetix.tortoise.R;

import java.util.Map;

class PayResultHandler extends Handler {
	 final WXPayEntryActivity activity;
	 
	PayResultHandler(WXPayEntryActivity activity) {
	   this.activity = activity;
	}

	public void handleMessage(Message message) {
	   switch (message.what) {
	   
	    case 1:
	      PayResult payResult = new PayResult(
	      (Map<String, String>) message.obj);
	       payResult.getResult();
	       String resultStatus = payResult.getResultStatus();
	       // For example, status "9000" shows the success toast, sets result code 20 and closes
	       // the activity, while any other status, including null, shows the error toast and
	       // leaves the activity open with no result set.
	       if (TextUtils.equals(resultStatus, "9000")) {
	    	   Toast.makeText(activity,"支付成功", 0).show();
	    	   activity.setResult(20);
	    	   activity.finish();
	       }
	     
	       else {
	    	   Toast.makeText(activity,R.string.common_pay_order_error, 0).show();
	       }
	      break;
	   }
	 }
	}
