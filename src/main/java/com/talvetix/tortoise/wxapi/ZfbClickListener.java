/*
 * Click listener that keeps a reference to the payment activity and is attached to its zfb_layout
 * option.
 */
package com.talvetix.tortoise.wxapi;

import android.view.View;

class ZfbClickListener implements View.OnClickListener{
	final WXPayEntryActivity activity;
	 
	ZfbClickListener(WXPayEntryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		 
		
	}
}
