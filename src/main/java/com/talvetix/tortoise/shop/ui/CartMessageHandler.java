/*
 * Refreshes the cart screen from the activity's current fields when it receives what 100, and
 * ignores every other value. An empty item list shows the empty view; otherwise the filled view is
 * shown and the adapter gets the items and the footer gets the total price.
 */
package com.talvetix.tortoise.shop.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CartMessageHandler extends Handler {
    final ShoppingCartActivity activity;

    CartMessageHandler(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                // items is read when this message runs, not when it was sent, so the handler sees
                // whatever list the activity holds at that time.
                if (activity.items.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.filledView.setVisibility(View.GONE);
                } else {
                    activity.filledView.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                    activity.cartAdapter.setItems(activity.items);
                    activity.cartAdapter.notifyDataSetChanged();
                    activity.footerTotal.setText("\uffe5" + activity.cartInfo.getTotalPrice());
                }
                break;
        }
    }
}
