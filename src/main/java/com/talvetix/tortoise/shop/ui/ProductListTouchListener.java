/*
 * Pauses banner auto-scroll while a finger is down or moving and restarts it when the finger
 * lifts. Actions other than these three, including ACTION_CANCEL, leave the scroll state
 * unchanged.
 */
package com.talvetix.tortoise.shop.ui;

import android.view.MotionEvent;
import android.view.View;

class ProductListTouchListener implements View.OnTouchListener {
    ProductListTouchListener(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 手指按下，停止滚动
            activity.bannerPager.stopAutoScroll();
            break;
        case MotionEvent.ACTION_MOVE:
            // 手指移动，停止滚动
            activity.bannerPager.stopAutoScroll();
            break;
        case MotionEvent.ACTION_UP:
            // 手指离开，启动滚动
            activity.bannerPager.startAutoScroll();
            break;
        }
        // Returning false does not consume the event, so the view still handles the touch itself.
        return false;
    }

    final ProductListActivity activity;
}
