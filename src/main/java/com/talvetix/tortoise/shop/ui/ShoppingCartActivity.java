/*
 * Shopping cart screen. mode, read from the "TEMP" intent extra (0 when absent), is passed to
 * every presenter call. The cart loads on create, on resume and on pull-to-refresh; each reply
 * queues a view refresh through CartMessageHandler and builds a new ShoppingCartAdapter whose
 * events go to cartHandler. Checkout sends presenter.settleOrder and opens CheckOutActivity only
 * when the settle reply arrives. In mode 1, leaving a non-empty cart first shows a dialog whose
 * listeners either finish the screen or clear the temporary cart.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.CartItem;
import com.talvetix.tortoise.common.model.OrderListRespBean;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.shop.model.SettleOrderRespBean;
import com.talvetix.tortoise.shop.view.ShoppingCartAdapter;
import com.talvetix.tortoise.shop.view.XListViewCart;
import com.talvetix.tortoise.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends BasicActivity implements View.OnClickListener, XListViewCart.RefreshListener {
    /**
     * Set at the end of onCreate and handed to each new adapter in handleMessage, so adapter
     * events reach CartAdapterMessageHandler.
     */
    public Handler cartHandler;
    /**
     * A Handler built with no looper argument binds to the thread that constructs the activity.
     */
    private Handler messageHandler = new CartMessageHandler(this);
    FrameLayout emptyView;
    FrameLayout filledView;
    private LinearLayout backButton;
    private XListViewCart listView;
    ShoppingCartAdapter cartAdapter;
    FrameLayout balanceButton;
    TextView footerTotal;
    private TextView titleView;
    private View footerView;
    /**
     * handleBack treats 1 specially; CartAdapterMessageHandler and CartRemoveConfirmListener read
     * this field at the moment they run.
     */
    int mode;
    public List<CartItem> items = new ArrayList<>();
    OrderListRespBean cartInfo = new OrderListRespBean();
    public SettleOrderRespBean checkoutInfo = new SettleOrderRespBean();
    PetService presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c0_shopping_cart);

        mode = getIntent().getIntExtra("TEMP", 0);

        titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText(getResources().getString(R.string.shoppingcart));
        backButton = (LinearLayout) findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        emptyView = (FrameLayout) findViewById(R.id.shop_car_null);
        filledView = (FrameLayout) findViewById(R.id.shop_car_isnot);

        this.getBaseContext().getResources();
        this.listView = (XListViewCart) findViewById(R.id.shop_car_list);
        listView.setPullLoadEnable(false);
        listView.reset();
        listView.setListener(this, 1);

        // Inflated with no parent and added as a list footer, so the total and the balance button
        // sit at the end of the list.
        this.footerView = LayoutInflater.from(this).inflate(R.layout.c0_shopping_car_footer, null);
        footerTotal = (TextView) footerView.findViewById(R.id.shop_car_footer_total);
        balanceButton = (FrameLayout) footerView.findViewById(R.id.shop_car_footer_balance);
        balanceButton.setOnClickListener(this);

        listView.addFooterView(footerView);

        // Both load-reply cases in handleMessage hide this indicator again.
        showLoading();
        presenter.loadCart(mode);

        // Must exist before the first cart reply is handled, since handleMessage attaches it to
        // the new adapter.
        this.cartHandler = new CartAdapterMessageHandler(this);
    }

    void confirmRemove(final int position) {

        // No listener is passed for the first action; CartRemoveConfirmListener, passed for the
        // second, removes the row at position.
        this.showTwoButtonDialog(R.string.shopcaritem_remove, R.string.delete_confirm, R.string.dialog_btn_cancel, R.string.dialog_btn_ok, null,
                new CartRemoveConfirmListener(this, position));
    }

    private void confirmBuyPrescription() {

        // CartExitListener only finishes the screen, while CartClearListener asks the presenter to
        // clear the temporary cart.
        this.showTwoButtonDialog(R.string.buy_prescription_title, R.string.buy_prescription_content, R.string.dialog_btn_buy_later,
                R.string.dialog_btn_buy_quit, new CartExitListener(this), new CartClearListener(this));
    }

    @Override
    protected void initPresenter() {
        this.presenter = this.getPresenter(PetService.class);
    }

    /**
     * Pull-to-refresh reloads the whole cart for the current mode. Load-more is disabled in
     * onCreate and has an empty body below.
     */
    @Override
    public void onRefresh(int id) {
        presenter.loadCart(mode);
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1073741847:
                Payload cartInfo1 = (Payload) msg.obj;
                cartInfo = (OrderListRespBean) cartInfo1.getValue();
                // The 100 message is only queued, so CartMessageHandler reads items, cartAdapter
                // and cartInfo when it runs, not at this point.
                messageHandler.sendEmptyMessage(100);
                this.items = this.cartInfo.getCartItems();
                // A fresh adapter is built for every reply, so cartHandler has to be attached to
                // it again below.
                this.cartAdapter = new ShoppingCartAdapter(this, this.items);
                listView.setAdapter(cartAdapter);
                cartAdapter.eventHandler = cartHandler;
                // Ends any refresh in progress and resets the list once the new data is in place.
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.reset();
                this.hideLoading();
                break;
            case 1073741846:
                // This case only hides the loading indicator and leaves the previous items on
                // screen.
                this.hideLoading();
                break;
            case 1073741871:
                Payload checkoutInfo1 = (Payload) msg.obj;
                // The settle data stays in the public checkoutInfo field. The intent itself
                // carries only goodsId 0, goodsNum 1 and the mode.
                this.checkoutInfo = (SettleOrderRespBean) checkoutInfo1.getValue();
                Intent toCheckout = new Intent(this, CheckOutActivity.class);
                toCheckout.putExtra("goodsId", 0);
                toCheckout.putExtra("goodsNum", 1);
                toCheckout.putExtra("TEMP", mode);
                startActivity(toCheckout);
                break;
            case 1073741849:
                // This reply triggers a full cart reload instead of a local update of the list.
                this.presenter.loadCart(mode);
                break;
            case 1073741888:
            // Both of these replies close the screen.
            case 1073741889:
                this.finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.handleBack();
                break;
            case R.id.shop_car_footer_balance:
                // Checkout starts with a settle request for the current mode. CheckOutActivity
                // opens only when the settle reply reaches handleMessage.
                presenter.settleOrder(mode);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        this.handleBack();
    }

    private void handleBack() {
        // For example, mode 1 with two items shows the buy-later dialog. Mode 1 with a null or
        // empty list closes at once, and so does any other mode.
        if (this.mode == 1) {
            if (this.items == null || this.items.size() <= 0) {
                this.finish();
            } else {
                confirmBuyPrescription();
            }
        } else {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first open sends two loads, and
        // returning from checkout reloads the cart as well.
        this.showLoading();
        presenter.loadCart(mode);
    }
}
