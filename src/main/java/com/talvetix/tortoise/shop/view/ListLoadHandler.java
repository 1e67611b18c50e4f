/*
 * Handler that ends the list's load-more state on every message it receives, ignoring its what
 * code and payload.
 */
package com.talvetix.tortoise.shop.view;

import android.os.Handler;
import android.os.Message;

class ListLoadHandler extends Handler {
    final XListView listView;

    ListLoadHandler(XListView xlistview) {
        super();
        this.listView = xlistview;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        listView.stopLoadMore();
    }
}
