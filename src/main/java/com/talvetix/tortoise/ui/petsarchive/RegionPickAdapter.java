/*
 * List adapter that shows a list of strings, one per row, in a single text view per cell, and
 * reuses recycled rows through a view holder.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetix.tortoise.R;

import java.util.List;

public class RegionPickAdapter extends BaseAdapter {

	private List<String> items;
	private Context context;
	private LayoutInflater inflater;

	public RegionPickAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RegionCellHolder holder;
		// A new row is inflated only when no recycled view is offered. Its holder is stored as the
		// tag, so later reuse skips findViewById.
		if (convertView == null) {
			holder = new RegionCellHolder();
			convertView = inflater.inflate(R.layout.f3_region_pick_cell, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.city_item_name);
			convertView.setTag(holder);
		} else {
			holder = (RegionCellHolder) convertView.getTag();
		}
		holder.nameText.setText(items.get(position));
		return convertView;
	}

	class RegionCellHolder {
		private TextView nameText;
	}
}
