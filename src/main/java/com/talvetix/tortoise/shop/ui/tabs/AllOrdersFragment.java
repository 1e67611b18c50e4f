/*
 * Order tab that sets order type 0 and shows orders with page value 1. Its lifecycle overrides
 * only call the base class, and refresh and load-more do nothing, since the base class turns off
 * both pull gestures.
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

public class AllOrdersFragment extends OrderListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 selects the unpaid orders in loadByStatus.
        setOrderType(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRefresh(int pageCount) {

    }
    
    @Override
    public void onLoadMore(int pageIndex){

    }
    
    /**
     * Fixes the adapter's page argument at 1. The other tabs pass 2, 3 and 4.
     */
    public void showOrders(ArrayList<Order> orders, Context context, Handler handler){
        super.showOrders(orders, context, 1, handler);
    }
}
