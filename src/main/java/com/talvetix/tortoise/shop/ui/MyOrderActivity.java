/*
 * Shows the user's orders in four pager tabs and starts payment, cancel and confirm-receipt flows
 * for them. onCreate builds the four list fragments in a fixed order, so pager index, currentTab
 * and the status passed to loadByStatus all use the same value from 0 to 3. Server results arrive
 * as Message objects in handleStateMessage. Order lists go to the matching fragment, and payment
 * data goes to WeChat, Alipay or the trans-id helper according to the pay type of currentOrder.
 * Cancel and confirm results, payment status callbacks and onResume all end in refreshCurrentTab,
 * which reloads only the tab that is showing.
 */
package com.talvetix.tortoise.shop.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.util.pay.PayHelper;
import com.talvetix.tortoise.shop.model.AliPayBean;
import com.talvetix.tortoise.shop.model.Order;
import com.talvetix.tortoise.shop.model.OrderDetail;
import com.talvetix.tortoise.shop.model.PayInfo;
import com.talvetix.tortoise.shop.model.WXTradeBean;
import com.talvetix.tortoise.shop.ui.tabs.AllOrdersFragment;
import com.talvetix.tortoise.shop.ui.tabs.PendingPaymentFragment;
import com.talvetix.tortoise.shop.ui.tabs.ReceivedOrdersFragment;
import com.talvetix.tortoise.shop.ui.tabs.ShippingOrdersFragment;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.medical.MedicalFragmentPagerAdapter;
import com.talvetix.tortoise.util.log.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BasicActivity implements
		View.OnClickListener, PayHelper.PayCallback {
	private TextView titleView;
	private LinearLayout backButton;
	private LinearLayout nopayTab, nodeliveryTab, noreceiveTab, historyTab;
	private ImageView tabLine;
	private ViewPager viewPager;
	/**
	 * Index of the tab treated as showing. onClick uses it to skip a switch to the page already
	 * shown, and refreshCurrentTab uses it to choose which fragment to reload. Within this class
	 * only onCreate assigns it, setting it to 0.
	 */
	int currentTab = 0;
	private IWXAPI wxApi;
	/**
	 * Built in onCreate around this activity and passed with each order list to the fragment that
	 * shows it.
	 */
	public Handler uiHandler;

	private MedicalFragmentPagerAdapter pagerAdapter;
	/**
	 * The order of the adds in onCreate fixes the pager positions: 0 nopayFragment, 1
	 * nodeliveryFragment, 2 noreceiveFragment, 3 historyFragment.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	AllOrdersFragment nopayFragment;
	PendingPaymentFragment nodeliveryFragment;
	ShippingOrdersFragment noreceiveFragment;
	ReceivedOrdersFragment historyFragment;

	/**
	 * Assigned in initServices. onCreate passes it to each fragment's setListener, so it must
	 * already be set by then or every fragment receives null.
	 */
	PetService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_order_activity);

		titleView = (TextView) this.findViewById(R.id.title_textView);
		titleView.setText(this.getResources().getString(
				R.string.profile_my_order));
		backButton = (LinearLayout) this.findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");

		// A fresh handler per activity instance; handleStateMessage passes it to the fragments
		// together with each list.
		uiHandler = new MyOrderHandler(this);

		// Both colors are read once here and replace the -1 defaults of the fields; resetTabColors
		// relies on unselectedColor being set.
		selectedColor = this.getResources().getColor(
				R.color.medical_tab_selected_textcolor);
		unselectedColor = this.getResources().getColor(
				R.color.medical_tab_unselected_textcolor);

		nopayText = (TextView) findViewById(R.id.id_order_nopay_tv);
		nodeliveryText = (TextView) findViewById(R.id.id_order_nodelivery_tv);
		noreceiveText = (TextView) findViewById(R.id.id_order_noreceive_tv);
		historyText = (TextView) findViewById(R.id.id_order_history_tv);

		nopayTab = (LinearLayout) findViewById(R.id.id_tab_order_nopay_ll);
		nodeliveryTab = (LinearLayout) findViewById(R.id.id_tab_order_nodelivery_ll);
		noreceiveTab = (LinearLayout) findViewById(R.id.id_tab_order_noreceive_ll);
		historyTab = (LinearLayout) findViewById(R.id.id_tab_order_history_ll);
		nopayTab.setOnClickListener(this);
		nodeliveryTab.setOnClickListener(this);
		noreceiveTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);
		tabLine = (ImageView) findViewById(R.id.id_tab_orderline_iv);
		// The tab indicator line is hidden here and never made visible again in this class.
		tabLine.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.id_pagefororder_vp);

		nopayFragment = new AllOrdersFragment();
		nopayFragment.setListener(service);
		nodeliveryFragment = new PendingPaymentFragment();
		nodeliveryFragment.setListener(service);
		noreceiveFragment = new ShippingOrdersFragment();
		noreceiveFragment.setListener(service);
		historyFragment = new ReceivedOrdersFragment();
		historyFragment.setListener(service);

		fragments.add(nopayFragment);
		fragments.add(nodeliveryFragment);
		fragments.add(noreceiveFragment);
		fragments.add(historyFragment);

		pagerAdapter = new MedicalFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// The pager and currentTab are put on index 0 together before the page-change listener is
		// attached, so this first selection does not pass through that listener.
		viewPager.setCurrentItem(0);
		currentTab = 0;

		// The first tab's list is requested directly, because the listener attached below is not
		// yet in place when page 0 is selected.
		nopayFragment.loadByStatus(0);

		viewPager.setOnPageChangeListener(new MyOrderPageChangeListener(this));

	}

	TextView nopayText, nodeliveryText, noreceiveText, historyText;
	private int unselectedColor = -1;
	int selectedColor = -1;

	/**
	 * Paints all four tab labels with unselectedColor; this method never applies selectedColor.
	 */
	final void resetTabColors() {
		nopayText.setTextColor(unselectedColor);
		nodeliveryText.setTextColor(unselectedColor);
		noreceiveText.setTextColor(unselectedColor);
		historyText.setTextColor(unselectedColor);
	}

	@Override
	protected void initServices() {
		service = getService(PetService.class);
	}

	@Override
	public void onClick(View view) {
		// Each tab case moves the pager only when currentTab differs from that tab's index; the
		// back case closes the screen.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.id_tab_order_nopay_ll:
			if (currentTab != 0) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.id_tab_order_nodelivery_ll:
			if (currentTab != 1) {
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.id_tab_order_noreceive_ll:
			if (currentTab != 2) {
				viewPager.setCurrentItem(2);
			}
			break;
		case R.id.id_tab_order_history_ll:
			if (currentTab != 3) {
				viewPager.setCurrentItem(3);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);

		switch (msg.what) {
		case 1073741863:// 待付款订单列表
			// Each list case overwrites the shared orders field, so it holds whichever list
			// arrived last, whatever tab it belongs to. The cast fails with ClassCastException if
			// the payload data is not an ArrayList.
			orders = (ArrayList<Order>) ((Payload) msg.obj).getData();
			nopayFragment.showOrders(orders, this, uiHandler);
			break;
		case 1073741865:// 待发货订单列表
			orders = (ArrayList<Order>) ((Payload) msg.obj).getData();
			nodeliveryFragment.showOrders(orders, this, uiHandler);
			break;
		case 1073741867:// 待收货订单列表
			orders = (ArrayList<Order>) ((Payload) msg.obj).getData();
			noreceiveFragment.showOrders(orders, this, uiHandler);
			break;
		case 1073741869:// 历史订单列表
			orders = (ArrayList<Order>) ((Payload) msg.obj).getData();
			historyFragment.showOrders(orders, this, uiHandler);
			break;
		case 1073741876:
			dismissLoading();
			break;
		case 1073741877:// 支付订单信息
			dismissLoading();
			// While currentOrder is null, payType stays -1, and unless a pay type constant equals
			// -1 the payment data ends in the error toast.
			int payType = -1;
			if (currentOrder != null) {
				payType = currentOrder.getPayType();
			}
			Payload payload = (Payload) msg.obj;
			if (ApiUrls.payTypeWeixin == payType) {// 微信支付
				WXTradeBean wxTradeBean = (WXTradeBean) payload.getData();
				payWeixin(wxTradeBean);
			} else if (ApiUrls.payTypeAlipay == payType) {// 支付宝
				AliPayBean aliPayBean = (AliPayBean) payload.getData();
				payAli(aliPayBean);
			} else if (ApiUrls.payTypeIbell == payType) {// 按交易号支付
				payInfo = (PayInfo) payload.getData();
				// For transId T and appId A this builds "transid=T&appid=A", which is passed whole
				// as the first argument of payByTransId.
				payParams = "transid=" + payInfo.getTransId() + "&appid="
						+ payInfo.getAppId();
				payByTransId(payParams, this.currentOrder);
			} else {
				Toast.makeText(MyOrderActivity.this,
						R.string.common_pay_order_error, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 1073741878:
		// Both codes of each pair share a branch; neither shows a message, they only log and
		// reload the current tab.
		case 1073741879:// 取消订单结果
			Logger.info("OrderDebug", "取消订单！");
			refreshCurrentTab();
			break;
		case 1073741880:
		case 1073741881:// 确认收货结果
			Logger.info("OrderDebug", "确认收货！");
			refreshCurrentTab();
			break;
		case 1073741886:// 订单详情
			Logger.info("OrderDebug", "GET_ORDER_DETAIL_SUCCESS");
			Payload pl = (Payload) msg.obj;
			orderDetail = (OrderDetail) pl.getData();
			// The detail must carry a logistics object; if getLogistics returns null, this line
			// throws NullPointerException.
			showLogistics(orderDetail.getLogistics().getCompany(), orderDetail.getLogistics()
					.getExpressNo());
			break;
		default:
			break;
		}
	}

	private void showLogistics(String companyName, String expressNo) {
		// The text has two lines: a label followed by the company name, then a label followed by
		// the tracking number.
		String content = "物流公司：" + companyName + "\n" + "物流单号：" + expressNo;
		Logger.info("OrderDebug", content);
		showOkCancelDialog(R.string.tradeitem_logistics, content,
				new NoOpDialogListener(this));
	}

	private PayInfo payInfo = new PayInfo();
	private OrderDetail orderDetail = new OrderDetail();
	public ArrayList<Order> orders = new ArrayList<Order>();
	private String payParams;
	Order currentOrder;

	@Override
	public void onPaymentStatus(int requestType, boolean result) {
		// Any status, success or not, reloads the current tab; requestType is not read.
		refreshCurrentTab();
	}

	@Override
	public void onPaymentError(int requestType, int errorCode) {
		// 2 表示用户取消支付
		if (2 == errorCode) {
			Toast.makeText(this, R.string.toast_cancel_pay, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Any code other than 2 shows the generic failure toast; neither branch reloads the
			// list.
			Toast.makeText(this, R.string.common_pay_order_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler eventHandler = new MyOrderPayHandler(this);

	/**
	 * The status passed equals the tab index, 0 to 3; any other currentTab value reloads nothing.
	 */
	final void refreshCurrentTab() {
		switch (currentTab) {
		case 0:
			nopayFragment.loadByStatus(0);
			break;
		case 1:
			nodeliveryFragment.loadByStatus(1);
			break;
		case 2:
			noreceiveFragment.loadByStatus(2);
			break;
		case 3:
			historyFragment.loadByStatus(3);
			break;
		default:
			break;
		}
	}

	/**
	 * The whole query string from handleStateMessage comes in as transId and goes to pay
	 * unchanged, with request type 1. This activity receives the pay callbacks.
	 */
	public void payByTransId(String transId, Order order) {
		PayHelper payHelper = new PayHelper();
		payHelper.pay(this, transId, 1,
				this);
	}

	public void payWeixin(WXTradeBean wxTradeBean) {
		// Both failure paths only log, with no toast to the user, unlike payAli.
		if (this.wxApi != null && wxTradeBean != null) {
			WXTradeBean.WXPayInfo wxPayInfo = wxTradeBean.getPayInfo();
			String appId = null;
			String payPartnerid = null;
			String payPrepayid = null;
			String payPackage = null;
			String payNoncestr = null;
			String payTimestamp = null;
			String paySign = null;
			if (wxPayInfo != null) {
				appId = wxPayInfo.getAppId();
				payPartnerid = wxPayInfo.getPartnerId();
				payPrepayid = wxPayInfo.getPrepayId();
				payPackage = wxPayInfo.getPackage();
				payNoncestr = wxPayInfo.getNonceStr();
				payTimestamp = wxPayInfo.getTimeStamp();
				paySign = wxPayInfo.getSign();
			}
			// All seven values from the server are required. If any one is null, no request is
			// sent and only an error is logged; otherwise sendReq hands the filled PayReq to the
			// WeChat API.
			if (appId != null && payPartnerid != null && payPrepayid != null
					&& payPackage != null && payNoncestr != null
					&& payTimestamp != null && paySign != null) {
				PayReq req = new PayReq();
				req.appId = appId;
				req.partnerId = payPartnerid;
				req.prepayId = payPrepayid;
				req.packageValue = payPackage;
				req.nonceStr = payNoncestr;
				req.timeStamp = payTimestamp;
				req.sign = paySign;

				this.wxApi.sendReq(req);
			} else {
				Logger.error("PayDebug",
						"payWeixin some of WXPay's value is null");
			}
		} else {
			Logger.error("PayDebug",
					"payWeixin wxApi is null or WXTradeBean is null");
		}
	}

	public void payAli(AliPayBean aliPayBean) {
		if (aliPayBean != null && aliPayBean.getPayString() != null) {
			String aliPayStr = aliPayBean.getPayString();
			// The pay string goes to MyOrderPayRunnable on a new thread, so that work runs off the
			// UI thread; every call starts its own thread.
			MyOrderPayRunnable aliPayRunnable = new MyOrderPayRunnable(this, aliPayStr);
			Thread alipayThread = new Thread(aliPayRunnable);
			alipayThread.start();

		} else {
			Logger.error("PayDebug",
					"payAli tradeBean or alipaystr is null");
			// A missing bean or pay string is logged and reported with a fixed-text toast.
			Toast.makeText(MyOrderActivity.this, "获取订单支付信息失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	void showCancelDialog(final String orderId) {
		// Only orderId and this activity are captured in the confirm listener; the null fills the
		// argument slot before it.
		showTwoButtonDialog(R.string.dialog_title_cancel_order,
				R.string.cancel_confirm,
				R.string.dialog_btn_cancel,
				R.string.dialog_btn_ok, null,
				new CancelOrderListener(this, orderId));

	}

	@Override
	protected void onResume() {
		// The reload runs before super.onResume, on every resume including the first one after
		// onCreate, so tab 0 is requested again then.
		refreshCurrentTab();
		super.onResume();
	}

}
