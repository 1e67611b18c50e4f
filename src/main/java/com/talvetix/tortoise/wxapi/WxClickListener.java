/*
 * Click listener for the WeChat option that starts a new PrepayTask on the given activity to begin
 * payment.
 */
package com.talvetix.tortoise.wxapi;

import android.view.View;

class WxClickListener implements View.OnClickListener{
	final WXPayEntryActivity activity;
	 
	WxClickListener(WXPayEntryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		 
		activity.new PrepayTask().execute(new String[]{""});
		
	}
}
