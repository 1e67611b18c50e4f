/*
 * Click listener that starts a load-more on the cart list it was built with, whichever view was
 * clicked.
 */
package com.talvetix.tortoise.shop.view;

import android.view.View;

class CartLoadMoreClickListener implements android.view.View.OnClickListener {
    final XListViewCart cartListView;

    CartLoadMoreClickListener(XListViewCart xlistview) {
        this.cartListView = xlistview;
    }

    public void onClick(View view) {
        cartListView.startLoadMore();
    }
}
