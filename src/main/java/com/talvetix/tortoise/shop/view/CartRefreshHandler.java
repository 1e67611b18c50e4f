/*
 * Handler that ends the cart list's pull-to-refresh state on every message it receives, ignoring
 * the what code and payload.
 */
package com.talvetix.tortoise.shop.view;

import android.os.Handler;
import android.os.Message;

class CartRefreshHandler extends Handler {
    final XListViewCart cartListView;

    CartRefreshHandler(XListViewCart xlistviewcart) {
        super();
        cartListView = xlistviewcart;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        cartListView.stopRefresh();
    }
}
