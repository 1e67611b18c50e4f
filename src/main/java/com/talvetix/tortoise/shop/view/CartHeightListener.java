/*
 * Layout callback that copies the cart list header's measured height into the list once a layout
 * pass has run.
 */
package com.talvetix.tortoise.shop.view;

import android.view.ViewTreeObserver;

class CartHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListViewCart cartListView;

    CartHeightListener(XListViewCart xlistview) {
        this.cartListView = xlistview;
    }

    public void onGlobalLayout() {
        cartListView.headerViewHeight = cartListView.headerViewContent.getHeight();
        // Unregistering here makes the height copy happen only once.
        cartListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
