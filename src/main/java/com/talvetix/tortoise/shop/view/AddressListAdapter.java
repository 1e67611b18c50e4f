/*
 * Binds addresses to rows that show name, phone and a joined address line, and marks the default
 * address with a checked toggle and a different text color. Each bind attaches new default and
 * delete listeners that report back through the public handler field, so that field must be set
 * before a row is tapped. Looked-up child views are kept in a holder stored as the row's tag.
 */
package com.talvetix.tortoise.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.shop.model.Address;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private Context context;
	private List<Address> addresses;
	private LayoutInflater inflater;
	public int defaultIndex = 0;
	/**
	 * Receives code 1 from the default toggle and code 2 from the delete area, each with the
	 * address id in arg1.
	 */
	public Handler handler;

	public AddressListAdapter(Context context, List<Address> addresses) {
		this.context = context;
		this.addresses = addresses;
		inflater = LayoutInflater.from(this.context);
	}

	class AddressViewHolder {
		private LinearLayout itemLayout;
		private TextView nameView;
		private TextView phoneView;
		private TextView addressView;
		private ToggleButton defaultToggle;
		private TextView defaultLabel;
		private LinearLayout deleteLayout;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Together with getItemViewType returning the position, this gives every position its own view
	 * type, so a recycled row is only handed back to the position it showed before.
	 */
	@Override
	public int getViewTypeCount() {
		return addresses != null ? addresses.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * Holds the joined address line; every getView call overwrites it, so it only keeps the last
	 * row bound.
	 */
	private String addressText;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder = null;
		// A new row is inflated and its children looked up once; the holder stored as the tag lets
		// later binds skip the lookups.
		if (convertView == null) {
			holder = new AddressViewHolder();
			convertView = inflater.inflate(R.layout.f0_address_cell, null);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.address_manage_item_layout);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.address_manage_item_name);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.address_manage_item_phone);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.address_manage_item_address);
			holder.defaultToggle = (ToggleButton) convertView
					.findViewById(R.id.address_manage_itme_default_btn);
			holder.defaultLabel = (TextView) convertView
					.findViewById(R.id.address_manage_itme_default_tv);
			holder.deleteLayout = (LinearLayout) convertView
					.findViewById(R.id.address_manage_item_delete_lay);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		final Address address = addresses.get(position);

		holder.nameView.setText(address.getName());
		holder.phoneView.setText(address.getPhone());
		// Province, city and district are joined with no separator and the detail follows one
		// space later, e.g. "A", "B", "C" and "12 Road" give "ABC 12 Road".
		addressText = address.getProvince() + address.getCity() + address.getDistrict() + " "
				+ address.getDetail();
		holder.addressView.setText(addressText);
		if (address.isDefault() == true) {
			holder.defaultToggle.setChecked(true);
			holder.defaultLabel.setText("默认地址");
			holder.defaultLabel.setTextColor(Color.parseColor("#666699"));
			holder.nameView.setTextColor(Color.parseColor("#666699"));
			holder.addressView.setTextColor(Color.parseColor("#666699"));
			holder.phoneView.setTextColor(Color.parseColor("#666699"));
		} else {
			// Non-default rows turn the toggle off and use black text; the label's text is only
			// set in the default branch.
			holder.defaultToggle.setChecked(false);
			holder.defaultLabel.setTextColor(Color.parseColor("#000000"));
			holder.nameView.setTextColor(Color.parseColor("#000000"));
			holder.phoneView.setTextColor(Color.parseColor("#000000"));
			holder.addressView.setTextColor(Color.parseColor("#000000"));
		}
		// Listeners are recreated on every bind so each holds the address this row now shows.
		holder.defaultToggle.setOnCheckedChangeListener(new AddressDefaultListener(this, address));
		holder.deleteLayout.setOnClickListener(new AddressDeleteListener(this, address));
		return convertView;
	}
}
