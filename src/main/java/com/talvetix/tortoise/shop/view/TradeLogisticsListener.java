/*
 * Handles a logistics click by passing message code 4 with the Order in obj to the adapter's
 * handler; the adapter puts it on the check button when orderStatus is 3.
 */
package com.talvetix.tortoise.shop.view;

import android.os.Message;
import android.view.View;

import com.talvetix.tortoise.shop.model.Order;

class TradeLogisticsListener implements View.OnClickListener {

	private final Order order;
	final TradeHistoryAdapter adapter;
	TradeLogisticsListener(TradeHistoryAdapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}
	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 4;
		msg.obj = order;
		adapter.handler.handleMessage(msg);
	}

}
