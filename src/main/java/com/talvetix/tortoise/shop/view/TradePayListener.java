/*
 * Handles a pay click by passing message code 1 with the Order in obj to the adapter's handler;
 * the adapter puts it on the ok button when orderStatus is 1.
 */
package com.talvetix.tortoise.shop.view;

import android.os.Message;
import android.view.View;

import com.talvetix.tortoise.shop.model.Order;

class TradePayListener implements View.OnClickListener {

	private final Order order;
	final TradeHistoryAdapter adapter;
	TradePayListener(TradeHistoryAdapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}
	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = order;
		adapter.handler.handleMessage(msg);
	}

}
