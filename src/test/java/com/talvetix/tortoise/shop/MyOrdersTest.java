/*
 * Checks the My Orders screen against orders created through the app's own shop requests. Before
 * each test the user signs in and gets the shop cookie, waiting for its answer code. `address` and
 * `order` then build test data step by step, and each step waits for its answer through `answer`.
 * `ShopOrders.payAndShip` moves orders on to the paid or shipped state before the screen opens.
 * The tests find buttons by their visible text and switch tabs by id, settling after each click so
 * that list reloads and dialogs are in place.
 */
package com.talvetix.tortoise.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.OrderSummaryResponse;
import com.talvetix.tortoise.frameworkbase.module.ModuleRegistry;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.shop.model.Address;
import com.talvetix.tortoise.shop.ui.MyOrderActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ShopOrders;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
	/**
	 * The screen opened by `open()`, which every test calls before using the click and tab
	 * helpers.
	 */
	private MyOrderActivity screen;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		shopLogin();
	}

	/** Signs in and gets the shop cookie as the login screen does (bindAccount -> simple/oauth_callback). */
	static void shopLogin() throws Exception {
		BaseApplication.setUserId(AppHost.saveLogin("orders"));
		// The token is read from the `pets_pref` preferences under `token` and may be null when
		// nothing is stored there.
		BaseApplication.setToken(AppHost.context().getSharedPreferences("pets_pref", 0).getString("token", null));
		// Waits for answer 268435470 so the cookie is in place before any order request.
		answer(268435470, new Runnable() {
			public void run() {
				((ServerApi) registry().getModule(ServerApi.class)).shopLogin(BaseApplication.getToken(),
						BaseApplication.getCurrentUserId());
			}
		});
	}

	static ModuleRegistry registry() {
		return LogicRegistry.initModules(AppHost.context());
	}

	static PetService shop() {
		return (PetService) registry().getModule(PetService.class);
	}

	/** Runs a request of the app's logic, waits for its answer coded what and returns its value. */
	static Object answer(final int what, Runnable request) {
		final Payload<?>[] answer = new Payload<?>[1];
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				if (m.what == what) {
					answer[0] = (Payload<?>) m.obj;
				}
			}
		};
		registry().addHandler(h);
		request.run();
		for (int i = 0; i < 20 && answer[0] == null; i++) {
			AppHost.settle();
		}
		registry().removeHandler(h);
		// When no matching message arrived within the 20 settles, `answer[0]` is still null at
		// this point.
		return answer[0].getValue();
	}

	/** An address as NewAddressActivity sends it; returns the id the shop gave it. */
	static String address(final String name) {
		// Waits for the add answer before asking for the list, so the new address is already part
		// of the list.
		answer(1073741853, new Runnable() {
			public void run() {
				shop().addAddress(name, "13800138000", "110000", "110100", "110101", "长安街1号");
			}
		});
		List<?> list = (List<?>) answer(1073741851, new Runnable() {
			public void run() {
				shop().loadAddressList();
			}
		});
		// Takes the last address in the list as the new one, so it relies on the shop appending
		// new addresses at the end.
		return ((Address) list.get(list.size() - 1)).getId();
	}

	/** Goods put into the cart and checked out as CheckOutActivity submits them; returns the order id. */
	static String order(final int goodsId, final String addressId, final int payment) {
		// Waits for the cart answer, so the order created next includes these goods.
		answer(1073741845, new Runnable() {
			public void run() {
				shop().addGoodsToCart(goodsId);
			}
		});
		OrderSummaryResponse r = (OrderSummaryResponse) answer(1073741861, new Runnable() {
			public void run() {
				// `payment` is the order's pay type; the tests pass 15 and 17, the codes that
				// `CartCheckoutTest` reads back from orders.
				shop().createOrder("0", "1", addressId, "张三", payment, 0);
			}
		});
		return r.getOrder().getId();
	}

	/** Opens the screen as MyProfileActivity does; the shop answers as soon as it can. */
	private void open() {
		screen = (MyOrderActivity) AppHost.launch(new Intent(AppHost.context(), MyOrderActivity.class));
	}

	private void tab(int id) {
		screen.findViewById(id).performClick();
		AppHost.settle();
	}

	private void click(String text) {
		find(screen.getWindow().getDecorView(), text).performClick();
		AppHost.settle();
	}

	private static View find(View v, String text) {
		// Only visible text views with exactly this text match, and the tree is searched depth
		// first, so the first match in child order wins.
		if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		// Returns null when nothing matches, so a click on missing text fails with an exception.
		return null;
	}

	private boolean shows(String text) {
		return AppHost.visibleTexts(screen).contains(text);
	}

	private static void dialogOk() {
		ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
		AppHost.settle();
	}

	@Test
	public void unpaidOrderIsListedAndCancelledAfterConfirm() throws Exception {
		order(1, address("张三"), 15);
		open();
		assertTrue(shows("陆龟成长粮 500g"));
		assertTrue(shows("X 1"));

		// Cancelling asks for confirmation first.
		click("取消订单");
		assertEquals("确定要取消该订单吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text)).getText().toString());
		dialogOk();
		// After the cancel, the unpaid tab shows its empty text and the order shows up as
		// cancelled under history.
		assertFalse(shows("陆龟成长粮 500g"));
		assertTrue(shows("暂无订单"));

		tab(R.id.id_tab_order_history_ll);
		assertTrue(shows("已取消"));
	}

	@Test
	public void payingAnUnpaidOrderGoesToThePayServiceAndLeavesItUnpaid() throws Exception {
		order(2, address("张三"), 15);
		open();
		click("付款");
		// Paying with no pay service available shows the pay error, and history still lists the
		// order as waiting for payment.
		assertEquals(AppHost.context().getString(R.string.common_pay_order_error), ShadowToast.getTextOfLatestToast());

		tab(R.id.id_tab_order_history_ll);
		assertTrue(shows("等待付款"));
	}

	@Test
	public void paidAndShippedOrdersAreConfirmedAndShowTheirLogistics() throws Exception {
		String addressId = address("张三");
		String paid = order(1, addressId, 15);
		String shipped = order(3, addressId, 17);
		// The false flag pays the order only, while true also ships it, which puts the two orders
		// under different tabs.
		ShopOrders.payAndShip(paid, false);
		ShopOrders.payAndShip(shipped, true);
		open();
		// Neither order is unpaid any more, so the first tab shows its empty text.
		assertTrue(shows("暂无订单"));

		tab(R.id.id_tab_order_nodelivery_ll);
		assertTrue(shows("陆龟成长粮 500g"));
		assertFalse(shows("水龟浮水粮 300g"));

		tab(R.id.id_tab_order_noreceive_ll);
		assertTrue(shows("水龟浮水粮 300g"));
		click("查看物流");
		String logistics = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text)).getText().toString();
		// The logistics text names the carrier and a tracking number that starts with SF.
		assertTrue(logistics, logistics.startsWith("物流公司：快递\n物流单号：SF"));
		dialogOk();

		// Confirming receipt moves the order out of the awaiting-receipt tab and into history as
		// completed.
		click("确认收货");
		assertTrue(shows("暂无订单"));
		tab(R.id.id_tab_order_history_ll);
		assertTrue(shows("已完成"));
	}
}
