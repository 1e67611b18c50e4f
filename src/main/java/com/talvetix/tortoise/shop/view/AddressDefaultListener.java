/*
 * Handles the default toggle of one address row: switching it on sends message code 1 with the
 * address id in arg1 to the adapter's handler, and switching it off is undone, so the toggle ends
 * up on.
 */
package com.talvetix.tortoise.shop.view;

import android.os.Message;
import android.widget.CompoundButton;

import com.talvetix.tortoise.shop.model.Address;
import com.talvetix.tortoise.util.log.Logger;

class AddressDefaultListener implements CompoundButton.OnCheckedChangeListener {

	private final Address address;
	final AddressListAdapter adapter;

	AddressDefaultListener(AddressListAdapter adapter, Address address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			Logger.info("janedoe", "111" + isChecked);
			Message msg_default = new Message();
			msg_default.what = 1;
			msg_default.arg1 = Integer.valueOf(address.getId());
			// handleMessage is called directly rather than posted, so the handler runs before this
			// callback returns.
			adapter.handler.handleMessage(msg_default);
		} else {
			// the default address cannot be switched off directly
			isChecked = true;
		}
		buttonView.setChecked(isChecked);
	}

}
