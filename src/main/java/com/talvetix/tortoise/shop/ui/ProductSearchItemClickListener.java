/*
 * Opens the detail screen for a tapped search result, passing the goods id as "product_id" with a
 * slide-in animation.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.Goods;

class ProductSearchItemClickListener implements AdapterView.OnItemClickListener {
    ProductSearchItemClickListener(ProductSearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes activity.products directly, and a null entry opens nothing.
        final Goods sg = activity.products.get(position);
        if (sg != null) {
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            intent.putExtra("product_id", sg.getId());
            activity.startActivity(intent);
            // 动画
            activity.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }

    }
    
    final ProductSearchActivity activity;
}
