/*
 * Handles a click on an address row's delete area by sending message code 2 with the address id in
 * arg1 to the adapter's handler, which runs directly on the clicking thread.
 */
package com.talvetix.tortoise.shop.view;

import android.os.Message;
import android.view.View;

import com.talvetix.tortoise.shop.model.Address;

class AddressDeleteListener implements View.OnClickListener {

	private final Address address;
	final AddressListAdapter adapter;
	AddressDeleteListener(AddressListAdapter adapter, Address address) {
		this.adapter = adapter;
		this.address = address;
	}
	@Override
	public void onClick(View v) {
		Message msg_delete = new Message();
		msg_delete.what = 2;
		msg_delete.arg1 = Integer.valueOf(address.getId());
		adapter.handler.handleMessage(msg_delete);
	}

}
