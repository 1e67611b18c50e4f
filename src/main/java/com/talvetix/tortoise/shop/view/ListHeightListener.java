/*
 * Layout callback that copies the list header's measured height into the list after the first
 * layout pass, then unregisters itself.
 */
package com.talvetix.tortoise.shop.view;

import android.view.ViewTreeObserver;

class ListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    ListHeightListener(XListView xlistview) {
        this.listView = xlistview;
    }

    public void onGlobalLayout() {
        listView.headerViewHeight = listView.headerViewContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
