/*
 * Binds cart items to rows showing image, price, name and an editable quantity, and attaches
 * listener objects to each row's change, minus, plus and remove controls. Those listeners report
 * through the public eventHandler using the MSG_ codes declared here. They share two pieces of
 * state with the adapter: the quantity field and the static checkedItems map of open edit panels.
 * Every bind marks its row closed, and eventHandler must be set before any control is clicked.
 */
package com.talvetix.tortoise.shop.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.common.model.CartItem;
import com.talvetix.tortoise.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends BaseAdapter {

	/**
	 * Receives MSG_REMOVE with the item id, MSG_QUANTITY_CHANGED with the id and a signed delta in
	 * arg2, and MSG_SELECTED or MSG_NONE_SELECTED with no arguments.
	 */
	public Handler eventHandler;
	private Context context;
	public List<CartItem> items;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private int thumbnailSize;
	/**
	 * Written by the plus and minus listeners while they parse the quantity field; getView resets
	 * it to 0.
	 */
	int quantity;
	// positions whose edit panel is currently open
	public static Map<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>();
	private LayoutInflater inflater;
	// message codes sent to eventHandler
	public static int MSG_REMOVE = 1;
	public static int MSG_QUANTITY_CHANGED = 2;
	public static int MSG_SELECTED = 3;
	public static int MSG_NONE_SELECTED = 4;

	/**
	 * A position that is not in the map reads as false, so rows never opened count as closed.
	 */
	boolean isChecked(int position) {
		if (checkedItems.containsKey(position))
			return checkedItems.get(position);
		else
			return false;
	}

	public ShoppingCartAdapter(Context context, List<CartItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		thumbnailSize = context.getResources().getDimensionPixelSize(
				R.dimen.list_head_size);
	}

	/**
	 * Swaps the list reference only; no view refresh happens here.
	 */
	public synchronized void setItems(List<CartItem> items) {
		this.items = items;
	}

	class CartViewHolder {
		private TextView totalView;
		Button changeButton;
		private Button removeButton;
		//包括信息
		private FrameLayout itemLayout;
		//信息部分
		private LinearLayout detailLayout;
		//其余选项
		FrameLayout extraLayout;
		private ImageView imageView;
		private TextView titleView;
		private TextView propertyView;
		private ImageView minusView;
		EditText quantityView;
		private ImageView plusView;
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
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CartViewHolder holder = null;
		Resources res = context.getResources();
		// Resets the shared quantity value on every bind.
		quantity = 0;
		if (convertView == null) {
			holder = new CartViewHolder();
			convertView = inflater.inflate(R.layout.c0_shopping_cart_cell,
					null);
			holder.totalView = (TextView) convertView
					.findViewById(R.id.shop_car_item_total);
			holder.changeButton = (Button) convertView
					.findViewById(R.id.shop_car_item_change);
			holder.itemLayout = (FrameLayout) convertView
					.findViewById(R.id.shop_car_item_view);
			holder.detailLayout = (LinearLayout) convertView
					.findViewById(R.id.shop_car_item_view1);
			holder.extraLayout = (FrameLayout) convertView
					.findViewById(R.id.shop_car_item_view2);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.shop_car_item_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.shop_car_item_text);
			holder.propertyView = (TextView) convertView
					.findViewById(R.id.shop_car_item_property);
			holder.minusView = (ImageView) convertView
					.findViewById(R.id.shop_car_item_min);
			holder.quantityView = (EditText) convertView
					.findViewById(R.id.shop_car_item_editNum);
			holder.plusView = (ImageView) convertView
					.findViewById(R.id.shop_car_item_sum);
			holder.removeButton = (Button) convertView
					.findViewById(R.id.shop_car_item_remove);
			convertView.setTag(holder);
		} else {
			holder = (CartViewHolder) convertView.getTag();
		}

		// Each bind records the position as closed, overwriting any open state stored for it
		// before.
		checkedItems.put(position, false);
		final CartItem item = items.get(position);
		preferences = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		// The image path is appended to the shop root URL and loaded at the list_head_size
		// dimension read once in the constructor.
		ImageLoader.loadImage(context, holder.imageView, ApiUrls.shopRoot + item.getImage(),
				thumbnailSize);
		// The price is shown as stored after a currency sign, with no formatting.
		holder.totalView.setText("￥" + item.getPrice());
		holder.titleView.setText(item.getName());
		holder.quantityView.setText(item.getQuantity() + "");
		// Listeners are recreated on every bind so they capture this row's holder, position and
		// item.
		holder.changeButton.setOnClickListener(new CartChangeListener(this, holder, res, position, item));
		holder.minusView.setOnClickListener(new CartMinusListener(this, holder, item));
		holder.plusView.setOnClickListener(new CartPlusListener(this, holder, item));
		holder.removeButton.setOnClickListener(new CartRemoveListener(this, item));
		return convertView;
	}
}
