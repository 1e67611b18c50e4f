/*
 * Checkout screen for one goods id and quantity: it loads the order, takes a payment type and an
 * address, then creates and pays the order. Each step is a presenter call whose result returns as
 * a message to handleMessage. confirmOrder yields the order details, which renderOrder draws.
 * refreshBalance then picks the default address and asks for freight. On submit, createOrder
 * yields an order id, and payOrder yields provider data that payType routes to the WeChat SDK, a
 * background payment runnable or PayHelper. payType starts at -1 and is set through the payment
 * dialog.
 */
package com.talvetix.tortoise.shop.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.CartItem;
import com.talvetix.tortoise.common.model.OrderSummaryResponse;
import com.talvetix.tortoise.common.model.PaymentBean;
import com.talvetix.tortoise.frameworkbase.dialog.BasicDialog;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.shop.model.AliPayBean;
import com.talvetix.tortoise.shop.model.Address;
import com.talvetix.tortoise.shop.model.ConfirmOrderRespBean;
import com.talvetix.tortoise.shop.model.OrderSummaryBean;
import com.talvetix.tortoise.shop.model.PayInfo;
import com.talvetix.tortoise.shop.model.WXTradeBean;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.basic.view.PaySelectView;
import com.talvetix.tortoise.util.log.Logger;
import com.talvetix.tortoise.util.pay.PayHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** 结算页面 */
public class CheckOutActivity extends BasicActivity implements View.OnClickListener, PayHelper.PayCallback {
	private PetService presenter;
	private int tempFlag; // 来源标志，随请求传给业务层
	private LinearLayout backLayout;
	private TextView titleText;
	private LinearLayout userLayout;
	private TextView userNameText, phoneText, addressText;
	private LinearLayout payLayout;
	TextView payTypeText;
	ImageView payLogo;
	private LinearLayout discountLayout;
	private TextView discountTypeText;
	private LinearLayout invoiceLayout;
	private TextView invoiceText;
	private LinearLayout goodsLayout;
	private TextView goodsNumText;
	private LinearLayout redPaperLayout,scoreLayout;
	private TextView redPaperNameText, scoreNumText;
	private LinearLayout balanceLayout;
	private View balanceView;
	private TextView feesText, bonusText, couponText, totalText;
	private FrameLayout submitLayout;
	private LinearLayout balanceBody;
	public List<Address> addresses = new ArrayList<Address>();
	/**
	 * Replaced by each confirmOrder result; its total price is the base that the freight fee is
	 * added to.
	 */
	public ConfirmOrderRespBean orderInfo = new ConfirmOrderRespBean();
	private List<CartItem> goodsList = new ArrayList<CartItem>();
	private List<PaymentBean> availableCoupons = new ArrayList<PaymentBean>();
	/**
	 * Empty until createOrder returns an order; once it has an id, onPause closes this screen.
	 */
	private OrderSummaryBean order = new OrderSummaryBean();
	/**
	 * goodsId and goodsNum are set in initViews; addressId, addressName and areaCode are set only
	 * when refreshBalance finds a default address.
	 */
	private String goodsId=null, goodsNum=null, addressId, addressName, areaCode ;
	private String payParams;
	/**
	 * Query fragments built in refreshBalance, with one repeated key per cart item, for the
	 * freight request.
	 */
	private String goodsIdParams, productIdParams, numParams;
	private String freightFee; // 商品运费(元)
	private TextView redPaperText, scoreText;
	private ImageView redPaperArrow,scoreArrow;
	/**
	 * -1 means no type has been chosen yet, and submit then opens the selector instead of creating
	 * an order.
	 */
	int payType = -1;

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new CheckOutPayHandler(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c1_check_out);
		Intent intent = getIntent();
		tempFlag = intent.getIntExtra("TEMP", 0);	
		// This must run before confirmOrder, because it fills goodsId and goodsNum from the
		// extras.
		initViews();
		// 获取订单信息
		presenter.confirmOrder(goodsId, goodsNum, tempFlag);
		showLoading();
		// wxApi is only assigned here, and payWeixin does nothing but log if it is null.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_textView);
		titleText.setText(getResources().getString(R.string.balance_sure));
		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		userLayout = (LinearLayout) findViewById(R.id.balance_user);
		userNameText = (TextView) findViewById(R.id.balance_name);
		phoneText = (TextView) findViewById(R.id.balance_phoneNum);
		addressText = (TextView) findViewById(R.id.balance_address);
		payLayout = (LinearLayout) findViewById(R.id.balance_pay);
		payLayout.setOnClickListener(this);
		payTypeText = (TextView) findViewById(R.id.balance_pay_type);
		payLogo = (ImageView) findViewById(R.id.balance_pay_logo);

		discountLayout = (LinearLayout) findViewById(R.id.balance_dis);
		discountTypeText = (TextView) findViewById(R.id.balance_dis_type);

		invoiceLayout = (LinearLayout) findViewById(R.id.balance_invoice);
		invoiceText = (TextView) findViewById(R.id.balance_invoice_message);

		goodsLayout = (LinearLayout) findViewById(R.id.balance_goods);
		goodsNumText = (TextView) findViewById(R.id.balance_goods_num);

		redPaperLayout = (LinearLayout) findViewById(R.id.balance_redPaper);
		redPaperNameText = (TextView) findViewById(R.id.balance_redPaper_name);
		
		scoreLayout = (LinearLayout) findViewById(R.id.balance_score);
		scoreNumText = (TextView) findViewById(R.id.balance_score_num);
		

		balanceLayout = (LinearLayout) findViewById(R.id.balance_layout);
		balanceView = findViewById(R.id.balance_view);
		feesText = (TextView) findViewById(R.id.balance_fees);
		bonusText = (TextView) findViewById(R.id.balance_bonus);
		couponText = (TextView) findViewById(R.id.balance_coupon);
		totalText = (TextView) findViewById(R.id.balance_total);
		submitLayout = (FrameLayout) findViewById(R.id.balance_submit);
		balanceBody = (LinearLayout) findViewById(R.id.balance_body);
		redPaperText = (TextView) findViewById(R.id.text_balance_redPaper);
		scoreText = (TextView) findViewById(R.id.text_balance_score);
		redPaperArrow = (ImageView) findViewById(R.id.arrow_balance_redpocket);
		scoreArrow = (ImageView) findViewById(R.id.arrow_balance_score);

		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt gives 0 for a missing key, so an absent goodsId is sent as "0"; ints
		// become strings by concatenation, e.g. 12 becomes "12".
		goodsId = bundle.getInt("goodsId")+"";
		goodsNum = bundle.getInt("goodsNum")+"";
		
		userLayout.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(Message message) {
		super.handleMessage(message);
		Payload<Object> payload;
		switch (message.what) {

		case 1073741875: {
			// 获取订单信息成功
			dismissLoading();
			payload = (Payload<Object>) message.obj;
			orderInfo = (ConfirmOrderRespBean) payload.getValue();
			renderOrder();
			break;
		}
		case 1073741874: {
			// 获取订单信息失败
			dismissLoading();
			break;
		}
		case 1073741861: {
			// 创建订单成功
			payload = (Payload<Object>) message.obj;
			OrderSummaryResponse result = (OrderSummaryResponse) payload.getValue();
			// A 403 code only shows a toast. The order is still read and, if it has an id, paid
			// with the chosen pay type.
			if (result.getCode() == 403){
			Toast.makeText(this,getString(R.string.create_order_frequently),Toast.LENGTH_SHORT).show();
			}
			if (result.getOrder() != null) {
				order = result.getOrder();
				if (order.getId() != null) {
					presenter.payOrder(order.getId(), payType);
				}
			}
			dismissLoading();
			break;
		}
		case 1073741860: {
			// 创建订单失败
			Toast.makeText(this, com.talvetix.tortoise.R.string.create_order_error, Toast.LENGTH_SHORT).show();
			dismissLoading();
			break;
		}

		// payType is read when the payment data arrives, so routing follows the choice made before
		// submit. The WeChat branch finishes right after sending its request, while the other two
		// known types keep the screen open for their result.
		case 1073741877: {
			// 按所选支付方式发起支付
			int payChoice = payType;
			dismissLoading();
			payload = (Payload<Object>) message.obj;
			if (ApiUrls.payTypeWeixin == payChoice) {// 微信
				payWeixin((WXTradeBean) payload.getValue());
				finish();
			}else if(ApiUrls.payTypeAlipay == payChoice){//支付宝
				payAlipay((AliPayBean) payload.getValue());
			}else if(ApiUrls.payTypeIbell == payChoice){
				PayInfo payInfo = (PayInfo) payload.getValue();
				// PayHelper takes a query-style string; for example, trans id 55 and app id 3 give
				// "transid=55&appid=3".
				payParams = "transid=" + payInfo.getTransId() + "&appid=" + payInfo.getAppId();
				requestPayment(payParams, order);
			}else{
			Toast.makeText(this, com.talvetix.tortoise.R.string.common_pay_order_error, Toast.LENGTH_SHORT).show();
			finish();
			}
			break;
		}
		case 1073741876: {
			// 支付失败
			Toast.makeText(this, com.talvetix.tortoise.R.string.pay_order_error, Toast.LENGTH_SHORT).show();
			dismissLoading();
			break;
		}
		// A null fee changes nothing. Otherwise the double total is turned into its decimal string
		// and then added with BigDecimal, so a total of 99.5 and a fee of "10" show "￥109.5".
		case 1073741884: 
		case 1073741885:{
			// 运费结果，加到总价上
			payload = (Payload<Object>) message.obj;
			freightFee = (String) payload.getValue();
			if (freightFee != null){
				feesText.setText(freightFee);
				BigDecimal fee = new BigDecimal(freightFee);
				String tempTotal = Double.toString(orderInfo.getTotalPrice());
				BigDecimal total = new BigDecimal(tempTotal);
				total = total.add(fee);
				totalText.setText("￥" +total.doubleValue());
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Runs PayHelper with this activity as its callback, so PayHelper errors come back through
	 * onPaymentError.
	 */
	public void requestPayment(String payParams, OrderSummaryBean order) {
		PayHelper helper = new PayHelper();
		helper.pay(this, payParams, 1,this);
	}
	
	IWXAPI wxApi;
	/**
	 * Needs a non-null wxApi and bean. All seven fields of the server's pay info are copied into a
	 * PayReq.
	 */
	public void payWeixin(WXTradeBean tradeBean) {
		if (wxApi != null && tradeBean != null) {
			String appId = null;
			String partnerId = null;
			String packageValue = null;
			String nonceStr = null;
			String timeStamp = null;
			String sign = null;
			String prepayId = null;

			WXTradeBean.WXPayInfo wxPayInfo = tradeBean.getPayInfo();
			if (wxPayInfo != null) {
				appId = wxPayInfo.getAppId();
				partnerId = wxPayInfo.getPartnerId();
				prepayId = wxPayInfo.getPrepayId();
				packageValue = wxPayInfo.getPackageValue();
				nonceStr = wxPayInfo.getNonceStr();
				timeStamp = wxPayInfo.getTimeStamp();
				sign = wxPayInfo.getSign();
			}
			// If any field is missing, nothing is sent and only an error is logged, with no
			// message shown to the user.
			if (appId != null && partnerId != null && prepayId != null && packageValue != null && nonceStr != null
					&& timeStamp != null && sign != null) {
				PayReq request = new PayReq();
				request.appId = appId;
				request.partnerId = partnerId;
				request.prepayId = prepayId;
				request.packageValue = packageValue;
				request.nonceStr = nonceStr;
				request.timeStamp = timeStamp;
				request.sign = sign;
				wxApi.sendReq(request);
			}else{
				Logger.error("zhaoyx", "payWeixin some of WXPay's value is null");
			}
		}else{
			Logger.error("zhaoyx", "payWeixin wxApi is null or WXTradeBean is null");
		}

	}
	
	/**
	 * The order string is handed to CheckOutPayRunnable on a new thread, off the UI thread. A
	 * missing bean or order string only logs and shows a toast.
	 */
	public void payAlipay(AliPayBean tradeBean){
		if(tradeBean!=null&&tradeBean.getOrderInfo()!=null) {
			final String orderInfo = tradeBean.getOrderInfo(); // 从服务器获取订单信息
			
			CheckOutPayRunnable alipayRunnable = new CheckOutPayRunnable(this, orderInfo);
			
			// 在新线程中发起支付
			Thread payThread = new Thread(alipayRunnable);
			payThread.start();
		}else {
			Logger.error("zhaoyx", "payAli tradeBean or alipaystr is null");
			Toast.makeText(this, "获取订单支付信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clears old rows first so that a reload after an address change does not add duplicates. It
	 * shows the total without freight; the freight reply later replaces that text with the sum.
	 */
	@SuppressWarnings("deprecation")
	private void renderOrder() {
		goodsList = orderInfo.getGoods();
		availableCoupons = orderInfo.getPayments();
		balanceBody.removeAllViews();
		for (int i = 0; i < goodsList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.c1_check_out_body_item, null);
			TextView goodsName = (TextView) view.findViewById(R.id.body_goods_name);
			TextView goodsNum = (TextView) view.findViewById(R.id.body_goods_num);
			TextView goodsTotal = (TextView) view.findViewById(R.id.body_goods_total);
			goodsName.setText(goodsList.get(i).getName());
			goodsNum.setText("X " + goodsList.get(i).getNum());
			goodsTotal.setText("￥" + goodsList.get(i).getTotal());
			balanceBody.addView(view);
		}
		totalText.setText("￥" + orderInfo.getTotalPrice());
		addresses = orderInfo.getAddresses();
		refreshBalance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.balance_user:
			// Request code 1 is matched in onActivityResult, which then reloads the order so that
			// a changed default address is shown.
			Intent addressManage = new Intent(this, AddressListActivity.class);
			startActivityForResult(addressManage, 1);
			break;
		case R.id.balance_pay:
			showPaySelectDialog(payType);
			break;
		case R.id.balance_pay_type:
			showPaySelectDialog(payType);
			break;
		case R.id.balance_submit: 
			// Submit first requires a pay type, then an address chosen from a default; each
			// missing piece gets its own prompt instead of a request.
			if(payType==-1){
				showPaySelectDialog(payType);
			}else if(addressId!=null&&addressName!=null){
				presenter.createOrder(goodsId, goodsNum, addressId, addressName, payType, tempFlag);
				showLoading();
			}else{
				Toast.makeText(this,"请确认收货地址信息！",Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void initPresenter() {
		presenter = getPresenter(PetService.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the address list with any result reloads the order, which runs
		// renderOrder and refreshBalance again.
		if (requestCode == 1) {
			presenter.confirmOrder(goodsId, goodsNum, tempFlag);
		} else if (1234 == requestCode) {
			// For request code 1234, any result code other than 20 counts as a failed payment and
			// closes the screen.
			if (resultCode != 20) {
				Toast.makeText(CheckOutActivity.this, com.talvetix.tortoise.R.string.pay_order_error, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * Uses the first address marked default and stops there. If none is marked, the address fields
	 * keep their old values and areaCode stays unset, so no freight request is made.
	 */
	public void refreshBalance() {
		// 初始化时获取数据，调获取运费接口
		for (Address addr : addresses) {
			if (addr.isDefault()) {
				userNameText.setText(addr.getName());
				phoneText.setText(addr.getPhone());
				addressText.setText(addr.getProvince() + "" + addr.getCity() + "" + addr.getDistrict() + " " + addr.getStreet());
				addressId = addr.getId();
				addressName = addr.getName();
				areaCode = addr.getAreaCode();
				break;
			}
		}
		if (goodsList != null) {
			for (int i = 0; i < goodsList.size(); i++) {
				// The first item starts each fragment and later items are appended. For example,
				// items (goods 5, product 7, num 2) and (8, 9, 1) give
				// "&goodsId[]=5&goodsId[]=8&productId[]=7&productId[]=9&num[]=2&num[]=1".
				if (i == 0) {
					goodsIdParams = "&goodsId[]=" + goodsList.get(i).getGoodsId();
					productIdParams = "&productId[]=" + goodsList.get(i).getProductId();
					numParams = "&num[]=" + goodsList.get(i).getNum();
				} else {
					goodsIdParams = goodsIdParams + "&goodsId[]=" + goodsList.get(i).getGoodsId();
					productIdParams = productIdParams + "&productId[]=" + goodsList.get(i).getProductId();
					numParams = numParams + "&num[]=" + goodsList.get(i).getNum();
				}
			}
			String params = goodsIdParams + productIdParams + numParams;
			Logger.info("sunhm", "参数：" + params);
			if (params != null && productIdParams != null && numParams != null && areaCode != null) {
				Logger.info("sunhm", "获取邮费情况");
				presenter.loadDeliveryFees(areaCode, params);
			}
		}
	}

	/**
	 * The dialog's custom view is preset from the current type. Cancel goes to
	 * DismissDialogListener, and OK goes to PaymentSelectListener, which is given the view.
	 */
	private void showPaySelectDialog(int payType) {
		LayoutInflater inflater = getLayoutInflater();
		PaySelectView paySelectView = (PaySelectView) inflater
				.inflate(R.layout.pay_select_custom, null);
		if (paySelectView != null) {
			paySelectView.a(payType);
			new BasicDialog.BasicDialogBuilder(this)
					.setTitle2(R.string.dialog_title_select_payment)
					.setCustomView(paySelectView)
					.setPositiveButton(R.string.dialog_btn_cancel,
							new DismissDialogListener(this))
					.setNeutralButton(R.string.dialog_btn_ok,
							new PaymentSelectListener(this, paySelectView))
					.create().show();
		}
	}

	@Override
	public void onPaymentStatus(int statusCode, boolean payResult) {
	}

	/**
	 * Any PayHelper error shows the payment-failure toast and closes checkout.
	 */
	@Override
	public void onPaymentError(int statusCode, int result) {
		Toast.makeText(CheckOutActivity.this, com.talvetix.tortoise.R.string.pay_order_error, Toast.LENGTH_SHORT).show();
		finish();
	}
	
	/**
	 * Once createOrder has given the order an id, leaving this screen for any reason, including
	 * opening a payment app, finishes it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if( order.getId()!=null) {
			Logger.info("SH", "order.getId():" + order.getId());
			finish();
		}
	}
}
