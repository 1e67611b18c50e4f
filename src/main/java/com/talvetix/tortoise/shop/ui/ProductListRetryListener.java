/*
 * Click handler that reaches the activity through the banner adapter and only stops the banner
 * pager's auto-scroll. It does not restart it or reload anything.
 */
package com.talvetix.tortoise.shop.ui;

import android.view.View;

class ProductListRetryListener implements View.OnClickListener {

    ProductListRetryListener(ProductListActivity.BannerPagerAdapter adapter) {
        this.header = adapter;
    }

    @Override
    public void onClick(View v) {
        header.activity.bannerPager.stopAutoScroll();
    }

    final ProductListActivity.BannerPagerAdapter header;
}
