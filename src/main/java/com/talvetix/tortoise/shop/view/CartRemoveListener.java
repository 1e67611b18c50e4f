/*
 * Handles the remove button of a cart row by sending MSG_REMOVE with the item id in arg1 to the
 * adapter's event handler, which runs directly before onClick returns.
 */
package com.talvetix.tortoise.shop.view;

import android.os.Message;
import android.view.View;

import com.talvetix.tortoise.common.model.CartItem;

class CartRemoveListener implements View.OnClickListener {

	private final CartItem item;
	final ShoppingCartAdapter adapter;

	CartRemoveListener(ShoppingCartAdapter adapter, CartItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Message message = new Message();
		message.what = ShoppingCartAdapter.MSG_REMOVE;
		message.arg1 = Integer.valueOf(item.getId());
		adapter.eventHandler.handleMessage(message);
	}

}
