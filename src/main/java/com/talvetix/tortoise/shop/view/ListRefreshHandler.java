/*
 * Handler that ends the list's pull-to-refresh state on every message it receives, ignoring its
 * what code and payload.
 */
package com.talvetix.tortoise.shop.view;

import android.os.Handler;
import android.os.Message;

class ListRefreshHandler extends Handler {
    final XListView listView;

    ListRefreshHandler(XListView xlistview) {
        super();
        this.listView = xlistview;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        listView.stopRefresh();
    }
}
