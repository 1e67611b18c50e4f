/*
 * Keeps the order tabs in step with the ViewPager. On each page selection it clears every tab
 * colour, highlights the tab for the new page and reloads that page's fragment. The selected
 * position is then stored in currentTab.
 */
package com.talvetix.tortoise.shop.ui;

import android.support.v4.view.ViewPager;

import com.talvetix.tortoise.util.log.Logger;

class MyOrderPageChangeListener implements ViewPager.OnPageChangeListener {

    final MyOrderActivity activity;

    MyOrderPageChangeListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.resetTabColors();
        // The status passed to each fragment equals the page position; for example, page 2 loads
        // status 2 into noreceiveFragment. A position above 3 only resets the colours, is logged,
        // and still updates currentTab.
        switch (position) {
            case 0:
                activity.nopayText.setTextColor(activity.selectedColor);
                activity.nopayFragment.loadByStatus(0);
                break;
            case 1:
                activity.nodeliveryText.setTextColor(activity.selectedColor);
                activity.nodeliveryFragment.loadByStatus(1);
                break;
            case 2:
                activity.noreceiveText.setTextColor(activity.selectedColor);
                activity.noreceiveFragment.loadByStatus(2);
                break;
            case 3:
                activity.historyText.setTextColor(activity.selectedColor);
                activity.historyFragment.loadByStatus(3);
                break;
            default:
                break;
        }
        Logger.info("pagelog", "大小：" + position);
        activity.currentTab = position;
    }
}
