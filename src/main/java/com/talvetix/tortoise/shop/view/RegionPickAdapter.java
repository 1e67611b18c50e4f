/*
 * Shows categories as rows holding only each name, using the same cell layout and name view id as
 * the city picker, so rows of both pickers share one look. A holder stored in the row's tag keeps
 * the name view for recycled rows.
 */
package com.talvetix.tortoise.shop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.Category;

import java.util.List;

public class RegionPickAdapter extends BaseAdapter {
	private Context context;
	private List<Category> regions;
	private LayoutInflater inflater;

	public RegionPickAdapter(Context context, List<Category> regions) {
		this.context = context;
		this.regions = regions;
		inflater = LayoutInflater.from(this.context);
	}

	class RegionViewHolder {
		private TextView nameText;
	}

	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RegionViewHolder holder = null;
		// Without a recycled view a row is inflated and its holder saved as the tag; a recycled
		// row gets its holder back from that tag.
		if (convertView == null) {
			holder = new RegionViewHolder();
			convertView = inflater.inflate(R.layout.f3_region_pick_cell, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.city_item_name);
			convertView.setTag(holder);
		} else {
			holder = (RegionViewHolder) convertView.getTag();
		}
		Category region = regions.get(position);
		holder.nameText.setText(region.getName());
		return convertView;
	}
}
