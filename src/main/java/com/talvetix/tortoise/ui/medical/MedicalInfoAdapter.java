/*
 * List adapter for feeding cases that shows each case's name and can narrow the list by name
 * prefix. The filter works on a full copy taken the first time it runs and publishes the matching
 * subset back as the displayed items.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.FeedingCase;

import java.util.ArrayList;
import java.util.List;

public class MedicalInfoAdapter extends BaseAdapter implements Filterable {
	/**
	 * Snapshot of the unfiltered items, made lazily on the first filter pass; setItems does not
	 * change it, so every later filter starts from that first copy.
	 */
	private ArrayList<FeedingCase> allItems;
	private List<FeedingCase> items;
	private Context context;
	private ItemFilter itemFilter;
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions.
		return position;
	}

	public MedicalInfoAdapter(List<FeedingCase> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public synchronized void setItems(List<FeedingCase> items) {
		this.items = items;
	}

	public List<FeedingCase> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = View.inflate(context, R.layout.medical_info_adapter_item, null);
			holder = new ViewHolder();
			holder.description = (TextView) v.findViewById(R.id.tv_info_desc);
			holder.divider = (ImageView) v.findViewById(R.id.divider);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		String temStr = items.get(position).getName();
		holder.description.setText(temStr);
		// The last row hides its divider.
		if (items != null && position == (items.size() - 1)) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return v;
	}

	static class ViewHolder {
		public TextView description;
		public ImageView divider;
	}

	@Override
	public Filter getFilter() {
		if(itemFilter == null) itemFilter = new ItemFilter();
		return itemFilter;
	}
	
	private class ItemFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if (allItems == null) allItems = new ArrayList<FeedingCase>(items);
			// An empty or null constraint restores the whole snapshot.
			if (constraint == null || constraint.length() == 0) {
				ArrayList<FeedingCase> list = allItems;
				results.values = list;
				results.count = list.size();
			} else {
				// Matching is a case-insensitive prefix test on the name, and items without a name
				// never match; for example the constraint "Sh" keeps "shell care" but not "Soft
				// shell".
				String prefixString = constraint.toString().toLowerCase();
				
				final ArrayList<FeedingCase> values = allItems;
				
				final int count = values.size();
				final ArrayList<FeedingCase> newValues = 
						new ArrayList<FeedingCase>(count);
				
				for (int i = 0; i < count; i++) {
					
					final String value = values.get(i).getName();
					String temp = value;
					if(temp == null) continue;
					if(temp != null && temp.toLowerCase().startsWith(prefixString)){
						newValues.add(values.get(i));
					}
				}
				
				
				results.values = newValues;
				results.count = newValues.size();
			
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {			
			items = (List<FeedingCase>) results.values;
			// An empty result invalidates the data set rather than just reporting a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
				
			}
		}
		
	}
}
