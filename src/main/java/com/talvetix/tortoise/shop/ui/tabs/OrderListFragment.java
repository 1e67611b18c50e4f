/*
 * Shared base for the order tabs: it inflates an order list with an empty view and turns off pull
 * refresh and load-more. loadByStatus sends a load request to the PetService listener by type, and
 * showOrders later fills the list. If showOrders arrives before onCreateView, the call is stored
 * and replayed once the views exist. Subclasses set orderType and the page value.
 */
package com.talvetix.tortoise.shop.ui.tabs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.shop.model.Order;
import com.talvetix.tortoise.shop.view.TradeHistoryAdapter;
import com.talvetix.tortoise.shop.view.XListView;

import java.util.ArrayList;

public abstract class OrderListFragment extends Fragment implements XListView.IXListViewListener { 
    private XListView listView;
    private View emptyView;
    private TradeHistoryAdapter adapter; 
    /**
     * This is -1 until a subclass sets it in onCreate. loadByStatus takes its type as a parameter
     * rather than reading this field.
     */
    protected int orderType = -1;
    private PetService listener;
    protected boolean loaded = false; 
    /** Orders that came before onCreateView made the list; shown once it has. */
    private Runnable pendingShow;
    public void setListener(PetService listener) {
        this.listener = listener;
    }
    
    public void setOrderType(int orderType) { 
        this.orderType = orderType;
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        //设置内容
        View layout = inflater.inflate(R.layout.e4_history, null);
        listView = (XListView) layout.findViewById(R.id.trade_list);
        emptyView = layout.findViewById(R.id.hisotry_null_pager);
        //设置XListView的属性
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.resetState(); 
        // With both pull modes turned off, this listener gets no refresh or load-more gestures
        // from the user.
        listView.setXListViewListener(this, 1);
        // Replays orders that arrived before the view existed. Only the last early call is kept,
        // because each one overwrites pendingShow.
        if (pendingShow != null) {
            pendingShow.run();
            pendingShow = null;
        }

        return layout;
    }

    @Override
    public void onRefresh(int pageCount) { 
    }
    
    /**
     * setListener must be called first. Type 0 loads the unpaid orders, 1 the undelivered, 2 the
     * shipped, 3 all.
     */
    public void loadByStatus(int type){ 
        // Any type outside 0 to 3 matches no case and loads nothing.
        switch (type){
            case 0: 
                listener.loadUnpaidOrders();
                break; 
            case 1:
                listener.loadUndeliveredOrders();
                break;
            case 2:
                listener.loadUnreceivedOrders();
                break;
            case 3:
                listener.loadOrderHistory();
                break;
        }
       
    } 
    
     
    public void showOrders(final ArrayList<Order> orders, final Context context, final int page, final Handler handler) { 
        // listView stays null until onCreateView runs, so the call is deferred rather than
        // dropped.
        if (listView == null) {
            pendingShow = new Runnable() {
                public void run() {
                    showOrders(orders, context, page, handler);
                }
            };
            return;
        }
        // orders must not be null. An empty list hides the list and shows emptyView.
        if(orders.size() == 0){
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE); 
        } 
        // Each call builds a new adapter to replace the old one. The page value (1 to 4 from the
        // tab subclasses) goes to the adapter, and the handler is set on it before it is attached.
        adapter = new TradeHistoryAdapter(context, orders, page); 
        adapter.handler = handler; 
        listView.setAdapter(adapter);   
    }
    
}
