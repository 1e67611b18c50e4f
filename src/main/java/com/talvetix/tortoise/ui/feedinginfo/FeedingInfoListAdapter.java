/*
 * Lists feeding cases by their description and filters them by prefix. The adapter reads from
 * items, which setItems or a filter result can replace. The filter keeps its own copy, allItems,
 * which it takes from items on its first run, and it matches against that copy rather than the
 * current items. Under Android's Filter contract, performFiltering runs off the UI thread and
 * publishResults runs back on it, where items is swapped and the list is notified.
 */
package com.talvetix.tortoise.ui.feedinginfo;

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

/**
 * 饲养百科列表
 */
public class FeedingInfoListAdapter extends BaseAdapter implements Filterable {
	/**
	 * Rows currently shown. A null value is allowed and shows an empty list.
	 */
	private List<FeedingCase> items;
	private Context context;
	/**
	 * Unfiltered snapshot for the filter. It is created lazily on the first filtering run and is
	 * not refreshed by later setItems calls, so every prefix is matched against the list that
	 * existed at that time.
	 */
	private ArrayList<FeedingCase> allItems;
	private FeedingInfoFilter filter;

	public FeedingInfoListAdapter(List<FeedingCase> items, Context context) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Replaces the row data without notifying the list, so a notify call must follow.
	 */
	public synchronized void setItems(List<FeedingCase> items) {
		this.items = items;
	}

	public List<FeedingCase> getItems() {
		return items;
	}

	static class FeedingInfoViewHolder {
		public TextView descText;
		public ImageView divider;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedingInfoViewHolder holder;
		// A fresh row is inflated and its two views are cached in a holder stored as the view's
		// tag. A recycled row reuses that holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.feeding_info_adapter_item, null);
			holder = new FeedingInfoViewHolder();
			holder.descText = (TextView) convertView.findViewById(R.id.tv_info_desc);
			holder.divider = (ImageView) convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (FeedingInfoViewHolder) convertView.getTag();
		}

		String content = items.get(position).getDescription();
		holder.descText.setText(content);

		// 隐藏最后一项的分割线
		if (items != null && position == items.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Created on the first request and reused for every later filtering request.
		if (filter == null) {
			filter = new FeedingInfoFilter();
		}
		return filter;
	}

	private class FeedingInfoFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// Copies items only once, so the first filter run fixes the searchable set.
			if (allItems == null) {
				allItems = new ArrayList<FeedingCase>(items);
			}

			// A null or empty prefix returns the snapshot list itself, not a copy.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<FeedingCase> list = allItems;
				results.values = list;
				results.count = list.size();
			} else {
				// Only the prefix is lowercased; descriptions are compared as stored. The prefix
				// "Sh" becomes "sh", which matches "shell care" but not "Shell care". Cases with a
				// null description never match.
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<FeedingCase> values = allItems;
				final int count = values.size();

				ArrayList<FeedingCase> newValues = new ArrayList<FeedingCase>(count);

				for (int i = 0; i < count; i++) {
					FeedingCase value = values.get(i);
					String param = value.getDescription();

					// First match against the whole, non-splitted value
					if (param != null && param != null) {
						if (param.startsWith(prefixString)) {
							newValues.add(values.get(i));
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// 更新adapter的数据源
			items = (List<FeedingCase>) results.values;

			// Any match triggers a normal refresh. Zero matches invalidate the data set instead.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}
}
