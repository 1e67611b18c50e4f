/*
 * Handles load errors in the product-detail WebView by swapping the page for the activity's empty
 * view.
 */
package com.talvetix.tortoise.shop.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProductDetailWebViewClient extends WebViewClient {

    ProductDetailWebViewClient(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // Both branches do the same thing: any error code, whether 404 or not, hides htmlView and
        // shows nullView. For example, a DNS failure code gives the same result as 404.
        switch (errorCode) {
        case 404:
            activity.nullView.setVisibility(View.VISIBLE);
            activity.htmlView.setVisibility(View.GONE);
            break;
        default:
            activity.nullView.setVisibility(View.VISIBLE);
            activity.htmlView.setVisibility(View.GONE);
            break;
        }
    }

    final ProductDetailActivity activity;
}
