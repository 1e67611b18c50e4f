/*
 * Order tab that sets order type 1 and shows orders with page value 2. Its lifecycle overrides
 * only call the base class, and its refresh and load-more callbacks are empty.
 */
package com.talvetix.tortoise.shop.ui.tabs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetix.tortoise.shop.model.Order;

import java.util.ArrayList;

public class PendingPaymentFragment extends OrderListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrderType(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh(int pageCount) {

    }
    
    @Override
    public void onLoadMore(int pageIndex){

    }
    
    public void showOrders(ArrayList<Order> orders, Context context, Handler handler){
        // Fixes the adapter's page argument at 2 for this tab.
        super.showOrders(orders, context, 2, handler);
    }
}
