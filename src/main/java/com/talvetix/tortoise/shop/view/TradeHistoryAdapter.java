/*
 * Renders orders as history rows with order number, time, fee, red paper and score deductions,
 * total, and one nested line for each contained item. The adapter-wide orderStatus picks the
 * buttons for all rows at once: 1 gives pay and cancel, 2 hides both buttons, 3 gives check and
 * logistics, and 4 hides the buttons and shows a status text for each order. The button listeners
 * report to the public handler with codes 1 to 4 and the Order in obj, so that handler must be set
 * first.
 */
package com.talvetix.tortoise.shop.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.common.model.CartItem;
import com.talvetix.tortoise.shop.model.Order;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.log.Logger;

import java.util.List;

public class TradeHistoryAdapter extends BaseAdapter {

	private Context context;
	public List<Order> orders;
	public Handler handler;
	private LayoutInflater inflater;
	/**
	 * Set in the constructor and applied to every row; values other than 1 to 4 leave the buttons
	 * as the layout defines them.
	 */
	public int orderStatus;
	
	/**
	 * Leaves every field at its default, so orders and context are null until they are set.
	 */
	public TradeHistoryAdapter(){}

	public TradeHistoryAdapter(Context context, List<Order> orders, int orderStatus) {
		this.context = context;
		this.orders = orders;
		inflater = LayoutInflater.from(this.context);
		this.orderStatus = orderStatus;
	}

	class TradeViewHolder {
		private TextView statusView;
		private TextView snoView;
		private TextView timeView;
		private LinearLayout bodyLayout;
		private TextView feeView;
		private TextView redPaperView;
		private TextView scoreView;
		private TextView totalView;
		private Button checkButton;
		private Button okButton;

	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resources res = context.getResources();
		// a fresh cell is inflated every time; recycled views are not reused
		TradeViewHolder holder = new TradeViewHolder();
		convertView = inflater.inflate(R.layout.e4_history_cell, null);
		holder.statusView = (TextView) convertView.findViewById(R.id.order_status);
		holder.snoView = (TextView) convertView
				.findViewById(R.id.trade_item_sno);
		holder.timeView = (TextView) convertView
				.findViewById(R.id.trade_item_time);
		holder.bodyLayout = (LinearLayout) convertView
				.findViewById(R.id.trade_item_body);
		holder.feeView = (TextView) convertView
				.findViewById(R.id.trade_item_fee);
		holder.redPaperView = (TextView) convertView
				.findViewById(R.id.trade_item_redPaper);
		holder.scoreView = (TextView) convertView
				.findViewById(R.id.trade_item_score);
		holder.totalView = (TextView) convertView
				.findViewById(R.id.trade_item_total);
		holder.checkButton = (Button) convertView
				.findViewById(R.id.trade_item_check);
		holder.okButton = (Button)convertView
				.findViewById(R.id.trade_item_ok);
		
		Order order = orders.get(position);
		holder.timeView.setText(order.getTime());
		holder.snoView.setText(order.getOrderNo());
		holder.feeView.setText("￥" + order.getFee());
		holder.redPaperView.setText("-" + order.getRedPaper());
		holder.scoreView.setText("-" + order.getScore());
		holder.totalView.setText("￥" + order.getTotal());
		// Clears the nested lines, then adds one for each order item, e.g. an order with three
		// items ends up with three child rows.
		holder.bodyLayout.removeAllViews();
		for (int i = 0; i < order.getItems().size(); i++) {
			View bodyItem = inflater.inflate(
					R.layout.nopayorder_item_body_item, null);
			TextView goodsName = (TextView) bodyItem
					.findViewById(R.id.body_goods_name);
			ImageView goodsImg = (ImageView) bodyItem
					.findViewById(R.id.body_goods_img);
			TextView goodsNum = (TextView) bodyItem
					.findViewById(R.id.body_goods_num);
			TextView goodsTotal = (TextView) bodyItem
					.findViewById(R.id.body_goods_total);
			// Item images load from the shop root URL plus the item's path at a fixed size of 60,
			// not the dimension the cart adapter reads.
			ImageLoader.loadImage(context, goodsImg,  ApiUrls.shopRoot
					+ order.getItems().get(i).getImage(), 60);
			
			goodsName.setText(order.getItems().get(i).getName());
			// The quantity is shown after "X " and the price after a currency sign, both as the
			// item returns them.
			goodsNum.setText("X " + order.getItems().get(i).getQuantity());
			goodsTotal.setText("￥" + order.getItems().get(i).getPrice());
			holder.bodyLayout.addView(bodyItem);
		}
		// Status 1 turns the ok button red and labels the two buttons for paying and cancelling;
		// their listeners send codes 1 and 2.
		if(orderStatus == 1) {
			holder.okButton.setBackgroundResource(R.color.red);
			holder.okButton.setText(res.getString(R.string.pay));
			holder.checkButton.setText(res.getString(R.string.balance_cancel));
			holder.okButton.setOnClickListener(new TradePayListener(this, order));
			holder.checkButton.setOnClickListener(new TradeCancelListener(this, order));
		}else if(orderStatus == 2){
			holder.okButton.setVisibility(View.GONE);
			holder.checkButton.setVisibility(View.GONE);
		} else if(orderStatus == 3){
			// Status 3 keeps the ok button's layout text and wires it to the check listener, while
			// the other button is relabelled for logistics.
			holder.okButton.setOnClickListener(new TradeCheckListener(this, order));
			holder.checkButton.setText(res.getString(R.string.tradeitem_logistics));
			holder.checkButton.setOnClickListener(new TradeLogisticsListener(this, order));
			
		} else if(orderStatus == 4) {
			// Logs the order's raw status code before it is mapped to a label.
			Logger.info("janedoe", "订单状态：" + order.getStatus());
			holder.okButton.setVisibility(View.GONE);
			holder.checkButton.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
			// The first label is the fallback, so a status outside "1" to "7" still shows it.
			holder.statusView.setText(res.getString(R.string.tradeitem_status_one));
			// The status must not be null, since equals is called on it.
			if (order.getStatus().equals("1")) {
				holder.statusView.setText(res.getString(R.string.tradeitem_status_one));
			} else if (order.getStatus().equals("2")) {
				holder.statusView.setText(res.getString(R.string.tradeitem_status_two));
			} else if (order.getStatus().equals("3")) {
				holder.statusView.setText(res.getString(R.string.tradeitem_status_three));
			} else if (order.getStatus().equals("4")) {
				holder.statusView.setText(res.getString(R.string.tradeitem_status_four));
			} else if (order.getStatus().equals("5")) {
				holder.statusView.setText(res.getString(R.string.tradeitem_status_five));
			} else if (order.getStatus().equals("6")) {
				holder.statusView.setText(res.getString(R.string.tradeitem_status_six));
			} else if (order.getStatus().equals("7")) {
				holder.statusView.setText(res.getString(R.string.tradeitem_status_seven));
			}
		}
		
		return convertView;
	}
}
