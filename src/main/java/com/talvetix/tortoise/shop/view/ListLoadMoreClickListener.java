/*
 * Click listener that starts a load-more on its list, whichever view was clicked.
 */
package com.talvetix.tortoise.shop.view;

import android.view.View;

class ListLoadMoreClickListener implements android.view.View.OnClickListener {
    final XListView listView;

    ListLoadMoreClickListener(XListView xlistview) {
        this.listView = xlistview;
    }

    public void onClick(View view) {
        listView.startLoadMore();
    }
}
