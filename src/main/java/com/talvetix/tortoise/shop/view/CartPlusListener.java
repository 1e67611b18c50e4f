/*
 * Handles the plus button of a cart row: it reads the shown quantity, raises it by one, writes it
 * back and sends a quantity delta of +1; unlike the minus button, no limit is checked.
 */
package com.talvetix.tortoise.shop.view;

import android.os.Message;
import android.view.View;

import com.talvetix.tortoise.common.model.CartItem;

class CartPlusListener implements View.OnClickListener {

	private final ShoppingCartAdapter.CartViewHolder holder;
	private final CartItem item;
	final ShoppingCartAdapter adapter;

	CartPlusListener(ShoppingCartAdapter adapter, ShoppingCartAdapter.CartViewHolder holder, CartItem item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		try {
			// The parsed value goes into the adapter's shared quantity field, which getView resets
			// to 0.
			adapter.quantity = Integer.valueOf(holder.quantityView.getText()
					.toString());
		} catch (NumberFormatException e) {
			return;
		}
		adapter.quantity = adapter.quantity + 1;
		holder.quantityView.setText(adapter.quantity + "");
		Message msg = new Message();
		msg.what = ShoppingCartAdapter.MSG_QUANTITY_CHANGED;
		msg.arg1 = item.getId();
		msg.arg2 = +1;
		adapter.eventHandler.handleMessage(msg);
	}

}
