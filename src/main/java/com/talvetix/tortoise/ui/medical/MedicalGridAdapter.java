/*
 * Binds a list of ItemSummary entries to grid cells, each showing the entry's name and an icon
 * picked by its numeric id. getView inflates choose_medical_grid_list only when no view is
 * recycled, and keeps the child views in a ViewHolder stored as the view's tag, so later calls
 * only rebind text and image. The list is held by reference and can be swapped with setItems; the
 * grid redraws only after notifyDataSetChanged is called. A null list is treated as empty.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.ItemSummary;
import com.talvetix.tortoise.util.StringUtils;

import java.util.List;

public class MedicalGridAdapter extends BaseAdapter{
	/**
	 * Public and swapped by reference in setItems. getView reads it on every call, so a change to
	 * it shows only after notifyDataSetChanged.
	 */
	public List<ItemSummary> items;

	private Context context;

	public void setItems(List<ItemSummary> items) {
		this.items = items;
	}

	public MedicalGridAdapter(List<ItemSummary> items, Context context) {
		super();
		this.items = items;
		this.context = context;
	}

	/**
	 * Maps an item id to an icon drawable, and several pairs of ids share one icon: 10 and 14 both
	 * give describe_ico_jushi. A null item, or an id with no case such as 13 or 22, keeps the
	 * describe_ico_more default.
	 */
	private int getIconResId(ItemSummary item) {
		int resId = R.drawable.describe_ico_more;
		if (item != null) {
			switch (item.getId()) {
			case 10:
			case 14:
				resId = R.drawable.describe_ico_jushi;
				break;
			case 11:
			case 15:
				resId = R.drawable.describe_ico_dabian;
				break;
			case 12:
			case 17:
				resId = R.drawable.describe_ico_yan;
				break;
			case 16:
				resId = R.drawable.describe_ico_fushui;
				break;
			case 18:
			case 26:
				resId = R.drawable.describe_ico_bizi;
				break;
			case 19:
			case 25:
				resId = R.drawable.describe_ico_kouqiang;
				break;
			case 20:
				resId = R.drawable.describe_ico_fupi;
				break;
			case 21:
			case 27:
				resId = R.drawable.describe_ico_tibiao;
				break;
			case 23:
				resId = R.drawable.describe_ico_paisuan;
				break;
			case 24:
			case 29:
				resId = R.drawable.describe_ico_guijia;
				break;
			case 28:
			case 31:
				resId = R.drawable.describe_ico_waishang;
				break;
			case 30:
				resId = R.drawable.describe_ico_shuizhong;
				break;
			case 32:
				resId = R.drawable.describe_ico_duanwei;
				break;
			case 33:
				resId = R.drawable.describe_ico_shengzhi;
				break;
			}
		}
		return resId;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the grid shows no cells.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {

		return items == null ? null : items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		// The position doubles as the id, so ids are not stable when the list changes.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choose_medical_grid_list, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.item_img);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_templet_name);
			viewHolder.checkLayout = (FrameLayout) convertView
					.findViewById(R.id.item_check_lay);
			viewHolder.checkImage = (ImageView) convertView
					.findViewById(R.id.item_check_img);
			// Keeping the holder in the tag lets a recycled view skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// There is no item at a position equal to the size. The view is returned unchanged and
		// keeps whatever it showed before.
		if(items == null || position == items.size()) {
			return convertView;
		}
		if (items != null) {
			ItemSummary handleItem = items.get(position);
			// A null or empty name clears any earlier text on a recycled view.
			if(handleItem.getName() != null && !StringUtils.isEmpty(handleItem.getName())){
				viewHolder.nameView.setText(handleItem.getName());
			} else {
				viewHolder.nameView.setText("");
			}
			// The icon is set on every bind, so a recycled cell never keeps the previous item's
			// icon.
			viewHolder.icon.setImageResource(getIconResId(handleItem));
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one inflated cell.
	 */
	private static class ViewHolder {
		private ImageView icon;
		private TextView nameView;
		private FrameLayout checkLayout;
		private ImageView checkImage;
	}
}
