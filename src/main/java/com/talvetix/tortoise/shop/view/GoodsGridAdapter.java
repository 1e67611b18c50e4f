/*
 * Adapter that shows a list of products as grid cells, each with image, description, sale price
 * and a struck-through market price. getView inflates the cell layout only when no recycled view
 * is given, caches its child views in a ViewHolder stored as the view's tag, then fills them from
 * the Goods at that position. The list may be null, and the count is then zero. setItems only
 * swaps the list reference, so the grid redraws only after the adapter is told its data changed.
 */
package com.talvetix.tortoise.shop.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.common.model.Goods;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsGridAdapter extends BaseAdapter {

    protected LayoutInflater inflater = null;

    protected Context context;
    public List<Goods> items = new ArrayList<Goods>();

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list appear on the
     * next getView; null is accepted.
     */
    public GoodsGridAdapter(Context context, List items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // Null-safe, unlike getItem and getView's element access, so an adapter built with a null
        // list shows an empty grid.
        return items != null ? items.size() : 0;
    }

    public synchronized void setItems(List<Goods> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and a position in range; otherwise the list access throws.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the grid sizes the cell from its own layout
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.gooditem_gridview, null);
            holder = new ViewHolder();

            holder.photo = (ImageView) convertView.findViewById(R.id.gooditem_photo);
            holder.salePrice = (TextView) convertView.findViewById(R.id.sell_price);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.market_price);
            // The strike-through flag is set once at inflation and stays on the paint when the
            // cell is recycled.
            holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.desc = (TextView) convertView.findViewById(R.id.good_desc);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (items != null && position != items.size()) {
            if (items != null) {
                Goods goods = items.get(position);
                // Every product fills the cell; an empty description leaves the description blank.
                if (!StringUtils.isEmpty(goods.getDescription())) {

                    holder.desc.setText(goods.getDescription());
                } else {
                    // Clearing is needed because a recycled cell would otherwise keep the previous
                    // product's description.
                    holder.desc.setText("");
                }
                // Each price is shown as the yuan sign followed by the getter's value in string
                // form, for example 12.5 becomes ￥12.5.
                holder.salePrice.setText("￥" + goods.getSellPrice());
                holder.marketPrice.setText("￥" + goods.getMarketPrice());

                // The image address is the shop root with the product's image id appended, loaded
                // at the application's list head size.
                ImageLoader.loadImage(context, holder.photo, ApiUrls.shopRoot + goods.getImageId(),
                        BaseApplication.listHeadSize);
            }
        }

        return convertView;
    }

    /**
     * Holds a cell's child views so findViewById runs only when a cell is first inflated.
     */
    private static class ViewHolder {
        private ImageView photo;
        private TextView salePrice;
        private TextView marketPrice;
        private TextView desc;
    }
}
