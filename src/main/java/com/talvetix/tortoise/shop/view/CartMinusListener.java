/*
 * Handles the minus button of a cart row: it reads the shown quantity, lowers it by one but not
 * below 1, writes it back and sends a quantity delta of -1 for the item.
 */
package com.talvetix.tortoise.shop.view;

import android.os.Message;
import android.view.View;

import com.talvetix.tortoise.common.model.CartItem;

class CartMinusListener implements View.OnClickListener {

	private final ShoppingCartAdapter.CartViewHolder holder;
	private final CartItem item;
	final ShoppingCartAdapter adapter;

	CartMinusListener(ShoppingCartAdapter adapter, ShoppingCartAdapter.CartViewHolder holder, CartItem item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		try {
			adapter.quantity = Integer.valueOf(holder.quantityView.getText()
					.toString());
		} catch (NumberFormatException e) {
			// Text that is not an integer, such as an empty field, is ignored and nothing is sent.
			return;
		}
		if (adapter.quantity > 1) {
			adapter.quantity = adapter.quantity - 1;
			holder.quantityView.setText(adapter.quantity + "");
			Message msg = new Message();
			msg.what = ShoppingCartAdapter.MSG_QUANTITY_CHANGED;
			msg.arg1 = item.getId();
			msg.arg2 = -1;
			adapter.eventHandler.handleMessage(msg);
		}
	}

}
