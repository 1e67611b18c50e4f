/*
 * Shows the user's saved delivery addresses in a list, or an empty-state view when there are none.
 * The PetService presenter is asked for the list on create and on every resume. Results come back
 * as messages to handleMessage, which stores them and rebuilds the adapter in refreshList. After
 * each non-empty load, ensureDefaultAddress asks the presenter to mark the first address as
 * default if none is. A successful set-default message triggers another load, so the list is
 * redrawn with the new default.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.shop.model.Address;
import com.talvetix.tortoise.shop.view.AddressListAdapter;
import com.talvetix.tortoise.ui.basic.BasicActivity;

import java.util.ArrayList;

public class AddressListActivity extends BasicActivity implements View.OnClickListener {
	/**
	 * Set in initPresenter; every list load and set-default request goes through it.
	 */
	PetService presenter;
	private LinearLayout backLayout;
	private TextView titleText;
	private Button addButton;
	private ListView addressList;
	private AddressListAdapter addressAdapter;
	/**
	 * Replaced whole by each list result, and refreshList reads it, so it must hold the new
	 * payload before that call.
	 */
	public ArrayList<Address> addresses = new ArrayList<Address>();
	public Handler messageHandler;
	private View emptyView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f0_address_list);
		titleText = (TextView) findViewById(R.id.title_textView);
		titleText.setText(getResources().getString(R.string.manage_address));
		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		addButton = (Button) findViewById(R.id.address_manage_add);
		addressList = (ListView) findViewById(R.id.address_manage_list);
		emptyView = findViewById(R.id.addresslist_null_pager);
				
		addButton.setOnClickListener(this);
		presenter.loadAddressList();
		// Handed to each new adapter in refreshList so that rows can post messages back to this
		// screen.
		messageHandler = new AddressListHandler(this);
	}

	
	/**
	 * The OK button runs AddressDeleteListener for the given position, and the cancel button has
	 * no listener.
	 */
	protected void confirmDelete(int positon) {
		showTwoButtonDialog(R.string.something_remove, R.string.delete_myaddress_confirm,
				R.string.dialog_btn_cancel, R.string.dialog_btn_ok, null, new AddressDeleteListener(this, positon));
	}

	@Override
	protected void initPresenter() {
		presenter = getPresenter(PetService.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(Message message) {
		super.handleMessage(message);

		switch (message.what) {
		case 1073741857:
			// 设置默认地址成功
			presenter.loadAddressList();
			Toast.makeText(AddressListActivity.this, R.string.set_default_address_success, Toast.LENGTH_SHORT).show();
			break;
		case 1073741856:
			// 设置默认地址失败
			Toast.makeText(AddressListActivity.this, R.string.set_default_address_fail, Toast.LENGTH_SHORT).show();
			break;
		case 1073741851:
			// 查询地址列表
			Payload<ArrayList<Address>> orderPayload = (Payload<ArrayList<Address>>) message.obj;
			addresses = orderPayload.getValue();
			refreshList();
			break;
		// Both results only ask for the list again; the redraw happens when the list message
		// arrives.
		case 1073741854:
		case 1073741855:
			// 重新加载地址列表
			presenter.loadAddressList();
			break;
		default:
			break;
		}
	}

	public void refreshList() {
		if (addresses.size() == 0) {
			addressList.setVisibility(View.GONE);
			getBaseContext().getResources();
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			addressList.setVisibility(View.VISIBLE);
			// A new adapter is built for each result, so the handler has to be attached again
			// every time.
			addressAdapter = new AddressListAdapter(this, addresses);
			addressList.setAdapter(addressAdapter);
			addressAdapter.handler = messageHandler;
			ensureDefaultAddress(addresses);
		}
	}

	/**
	 * Called only from the non-empty branch, so index 0 exists. For example, ids "7" and "9" with
	 * neither marked default lead to setDefaultAddress(7).
	 */
	private void ensureDefaultAddress(ArrayList<Address> addresses) {
		boolean haveDefault = false;
		for (int i = 0; i < addresses.size(); i++) {
			if (addresses.get(i).isDefault()) {
				haveDefault = true;
			}
		}
		if (!haveDefault) {
			// setup default address
			presenter.setDefaultAddress(Integer.valueOf(addresses.get(0).getId()));
		}
	}

	/**
	 * Reloading on resume picks up an address added in NewAddressActivity once the user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		presenter.loadAddressList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.address_manage_add:
			Intent addNewAdIntent = new Intent(this, NewAddressActivity.class);
			startActivity(addNewAdIntent);
			break;
		}
	}
}
