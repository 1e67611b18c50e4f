/*
 * Opens product details when a list row is tapped. It looks up rows in the grid adapter's items,
 * so the list and the grid share one data list.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.Goods;

class ProductListItemClickListener implements AdapterView.OnItemClickListener {

    ProductListItemClickListener(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表位置减一后对应数据下标
        final Goods sgoods = activity.gridAdapter.items.get(position - 1);
        // For example, position 3 reads items.get(2). A null entry opens nothing.
        if (sgoods != null) {
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            intent.putExtra("product_id", sgoods.getId());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    final ProductListActivity activity;
}
