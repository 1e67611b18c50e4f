/*
 * Click listener that closes the given payment activity; it is attached to that screen's back
 * button.
 */
package com.talvetix.tortoise.wxapi;

import android.view.View;

class BackClickListener implements View.OnClickListener{
	final WXPayEntryActivity activity;

	BackClickListener(WXPayEntryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
