/*
 * Opens the product-detail screen for the tapped grid cell, passing the goods id as the
 * "product_id" extra and sliding the new screen in from the right. It reads the goods from the
 * grid adapter's items, which ProductListHandler fills.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.Goods;

class ProductGridItemClickListener implements AdapterView.OnItemClickListener {
    ProductGridItemClickListener(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no header, so the position is the index in items. Null entries open nothing.
        final Goods sgoods = activity.gridAdapter.items.get(position);
        if (sgoods != null) {
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            intent.putExtra("product_id", sgoods.getId());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    final ProductListActivity activity;
}
