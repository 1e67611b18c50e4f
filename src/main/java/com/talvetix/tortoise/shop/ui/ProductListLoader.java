/*
 * Fetches products from the presenter into activity.productList, then sends message 101. The
 * assignment must happen before the message so the handler reads the new list.
 */
package com.talvetix.tortoise.shop.ui;

class ProductListLoader implements Runnable {
    ProductListLoader(ProductListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.productList = activity.productPresenter.getProducts();
        activity.handler.sendEmptyMessage(101);

    }
    
    final ProductListActivity activity;
}
