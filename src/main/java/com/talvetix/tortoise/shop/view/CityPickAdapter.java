/*
 * Shows area beans as rows holding only each name, using the region pick cell layout. A holder
 * stored in the row's tag keeps the name view, so recycled rows skip the lookup.
 */
package com.talvetix.tortoise.shop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.shop.model.AreaBean;

import java.util.List;

public class CityPickAdapter extends BaseAdapter {

	private Context context;
	private List<AreaBean> cities;
	private LayoutInflater inflater;

	public CityPickAdapter(Context context, List<AreaBean> cities) {
		this.context = context;
		this.cities = cities;
		inflater = LayoutInflater.from(this.context);
	}

	class CityViewHolder {
		private TextView nameText;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder = null;
		// A row is inflated only when no recycled view is given; otherwise the holder stored in
		// its tag is reused.
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = inflater.inflate(R.layout.f3_region_pick_cell, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.city_item_name);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		// The position must lie within the list; getItemId returns that same position as the id.
		AreaBean city = cities.get(position);
		holder.nameText.setText(city.getName());
		return convertView;
	}
}
