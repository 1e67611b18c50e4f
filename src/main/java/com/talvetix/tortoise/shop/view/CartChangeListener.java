/*
 * Opens and closes a cart row's edit panel. Closing commits a typed quantity as a delta message
 * and, if no row is left open, reports that none is selected. Opening reports a selection and
 * marks the row open in the adapter's static checkedItems map.
 */
package com.talvetix.tortoise.shop.view;

import android.content.res.Resources;
import android.os.Message;
import android.view.View;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.CartItem;

class CartChangeListener implements View.OnClickListener {

	private final Resources resources;
	private final ShoppingCartAdapter.CartViewHolder holder;
	private final int position;
	private final CartItem item;
	final ShoppingCartAdapter adapter;
	
	CartChangeListener(ShoppingCartAdapter adapter, ShoppingCartAdapter.CartViewHolder holder, Resources res, int position, CartItem item) {
		this.adapter = adapter;
		this.holder = holder;
		this.resources = res;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (holder.extraLayout.getVisibility() != View.GONE) {
			holder.extraLayout.setVisibility(View.GONE);
			holder.changeButton.setText(resources
					.getString(R.string.shopcaritem_modification));
			// Text that is not an integer keeps the stored quantity.
			int typedQuantity;
			try {
				typedQuantity = Integer.parseInt(holder.quantityView
						.getText().toString());
			} catch (NumberFormatException e) {
				typedQuantity = item.getQuantity();
			}
			// Only a real change is sent, and arg2 carries the difference, e.g. a stored 3 and a
			// typed 5 give +2.
			if (item.getQuantity() != typedQuantity) {
				Message msg_quantity = new Message();
				msg_quantity.what = ShoppingCartAdapter.MSG_QUANTITY_CHANGED;
				msg_quantity.arg1 = item.getId();
				msg_quantity.arg2 = typedQuantity - item.getQuantity();
				adapter.eventHandler.handleMessage(msg_quantity);
			}
			ShoppingCartAdapter.checkedItems.put(position, false);
			boolean flag = false;
			// Checks every position from 0 to size-1; a position missing from the map counts as
			// closed.
			for (int i = 0; i < adapter.items.size(); i++) {
				if (adapter.isChecked(i)) {
					flag = true;
					break;
				}
			}
			if(!flag){
				Message msg = new Message();
				msg.what = ShoppingCartAdapter.MSG_NONE_SELECTED;
				adapter.eventHandler.handleMessage(msg);
			}
		} else {
			holder.extraLayout.setVisibility(View.VISIBLE);
			holder.changeButton.setText(resources
					.getString(R.string.collect_done));
			// The selected message goes out before the map entry is set, so the handler still sees
			// this row as closed while it runs.
			Message msg = new Message();
			msg.what = ShoppingCartAdapter.MSG_SELECTED;
			adapter.eventHandler.handleMessage(msg);
			ShoppingCartAdapter.checkedItems.put(position, true);
		}
	}

}
