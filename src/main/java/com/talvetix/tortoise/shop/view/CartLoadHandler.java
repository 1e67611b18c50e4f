/*
 * Handler that ends the cart list's load-more state on every message it receives, ignoring the
 * message's what code and payload.
 */
package com.talvetix.tortoise.shop.view;

import android.os.Handler;
import android.os.Message;

class CartLoadHandler extends Handler {
    final XListViewCart cartListView;

    CartLoadHandler(XListViewCart xlistviewcart) {
        super();
        cartListView = xlistviewcart;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        cartListView.stopLoadMore();
    }
}
