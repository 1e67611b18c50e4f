/*
 * Updates the product list screen when ProductListLoader sends message 101 after it has stored
 * productList. A null or empty list shows emptyView and hides both listView and gridView.
 * Otherwise the grid adapter gets the list and is refreshed. onLoadComplete runs in both cases,
 * and any other message code is ignored.
 */
package com.talvetix.tortoise.shop.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvetix.tortoise.util.log.Logger;

class ProductListHandler extends Handler {
    ProductListHandler(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 101: // 商品列表加载完成
            // The non-empty branch never touches listView, so listView keeps whatever visibility
            // it had before.
            if (activity.productList == null || activity.productList.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.gridView.setVisibility(View.GONE);
                Logger.info("jianglei", "simplegoodsList = null OR　simplegoodsList.size() = 0");
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.gridView.setVisibility(View.VISIBLE);
                activity.gridAdapter.setItems(activity.productList);
                activity.gridAdapter.notifyDataSetChanged();
            }
            activity.onLoadComplete();
            break;
        }
    }

    final ProductListActivity activity;
}
