/*
 * Watches page titles in the product-detail WebView. When a title contains "404", it hides
 * htmlView and shows nullView. Other titles change nothing, so nothing here switches the page back
 * into view.
 */
package com.talvetix.tortoise.shop.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProductDetailChromeClient extends WebChromeClient {

    ProductDetailChromeClient(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title.contains("404")) {
            activity.nullView.setVisibility(View.VISIBLE);
            activity.htmlView.setVisibility(View.GONE);
        }
    }

    final ProductDetailActivity activity;
}
