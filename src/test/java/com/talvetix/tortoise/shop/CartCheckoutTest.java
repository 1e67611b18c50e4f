/*
 * Drives the shop's cart and checkout screens under Robolectric, from putting goods in the cart to
 * submitting an order whose payment cannot complete. Each test starts a fresh process through
 * `AppHost`, signs in and, where the shop is needed, fetches the shop cookie through `ServerApi`
 * before touching `PetService`. UI steps are clicks followed by `AppHost.settle()`, so handlers
 * and dialogs have run before each assertion. Results are read back through the app's own handler
 * messages with `answer`, which `unpaidOrders` uses to check the orders that each checkout leaves
 * behind.
 */
package com.talvetix.tortoise.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.shop.model.Order;
import com.talvetix.tortoise.shop.ui.CheckOutActivity;
import com.talvetix.tortoise.shop.ui.ProductDetailActivity;
import com.talvetix.tortoise.shop.ui.ShoppingCartActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {

	/**
	 * Runs before every test, so no cart, address or order carries over from an earlier test.
	 */
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		signIn();
	}

	/** A saved login, as after the login screen. */
	static void signIn() throws Exception {
		// Stores the saved login's id as the current user, which the shop calls below read through
		// `BaseApplication`.
		BaseApplication.setUserId(AppHost.saveLogin("shop-buyer"));
	}

	/** The shop cookie as the login screen gets it: ServerApi.bindAccount -> simple/oauth_callback. */
	static void shopLogin() {
		// Calls the shop login with the token and user id that `signIn` left in `BaseApplication`,
		// so `signIn` must run first.
		ServerApi login = (ServerApi) LogicRegistry.initModules(AppHost.context()).getModule(ServerApi.class);
		login.shopLogin(BaseApplication.getToken(), BaseApplication.getCurrentUserId());
		// Settling lets the login answer arrive before any shop request depends on the cookie.
		AppHost.settle();
	}

	static PetService shop() {
		return (PetService) LogicRegistry.initModules(AppHost.context()).getModule(PetService.class);
	}

	/** Runs a shop request of the app and returns the value its answer coded what carries. */
	static Object answer(final int what, Runnable request) {
		// A one-element array, because the anonymous handler can only write to a final local.
		final Object[] value = new Object[1];
		Handler catcher = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				if (m.what == what) {
					value[0] = ((Payload<?>) m.obj).getValue();
				}
			}
		};
		LogicRegistry.initModules(AppHost.context()).addHandler(catcher);
		request.run();
		AppHost.settle();
		LogicRegistry.initModules(AppHost.context()).removeHandler(catcher);
		return value[0];
	}

	/** The orders waiting for payment (ucenter/order_nopay), as the orders screen asks for them. */
	@SuppressWarnings("unchecked")
	static List<Order> unpaidOrders() {
		return (List<Order>) answer(1073741863, new Runnable() {
			public void run() {
				shop().loadUnpaidOrders();
			}
		});
	}

	/**
	 * The `TEMP` extra selects the temporary cart (1) or the ordinary cart (0), as the
	 * temporary-cart test opens both.
	 */
	private static ShoppingCartActivity openCart(int temp) {
		return (ShoppingCartActivity) AppHost.launch(
				new Intent(AppHost.context(), ShoppingCartActivity.class).putExtra("TEMP", temp));
	}

	/** The shown cart row of the named goods. */
	private static View row(Activity cart, String name) {
		// The row is found by its title text rather than by its position, so the test does not
		// depend on the order of the rows.
		ViewGroup list = (ViewGroup) cart.findViewById(R.id.shop_car_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.shop_car_item_text);
			if (title != null && title.getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		// Lists every visible text in the message, which shows what the cart held instead.
		throw new AssertionError("no row " + name + " in " + AppHost.visibleTexts(cart));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(View v, int id) {
		v.findViewById(id).performClick();
		AppHost.settle();
	}

	/**
	 * Uses the dialog opened most recently, so it must run right after the click that opened it.
	 */
	private static void clickDialogButton(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		AppHost.settle();
	}

	/** Picks a pay type in the checkout's pay dialog (the dialog that balance_pay or a bare submit opens). */
	private static void choosePayType(int type) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails early if the click before it did not open the pay dialog.
		assertTrue(dialog.isShowing());
		dialog.findViewById(type).performClick();
		// The neutral button confirms the choice and closes the dialog.
		clickDialogButton(R.id.neutralButton);
	}

	@Test
	public void addToCartCountsInTheBadgeAndNeedsAProduct() {
		shopLogin();
		Intent intent = new Intent(AppHost.context(), ProductDetailActivity.class);
		ProductDetailActivity unknown = (ProductDetailActivity) AppHost.launch(intent);
		// The toast count is taken before the click, so an unchanged count proves that adding with
		// no `product_id` shows nothing.
		int toasts = ShadowToast.shownToastCount();
		click(unknown.getWindow().getDecorView(), R.id.add_to_cart);
		assertEquals(toasts, ShadowToast.shownToastCount());

		ProductDetailActivity detail = (ProductDetailActivity) AppHost.launch(intent.putExtra("product_id", 1));
		click(detail.getWindow().getDecorView(), R.id.add_to_cart);
		assertEquals("添加商品成功！", ShadowToast.getTextOfLatestToast());
		// After one successful add, the cart badge on the detail screen reads 1.
		assertEquals("1", text(detail, R.id.good_detail_shopping_cart_num));
	}

	@Test
	public void cartChangesQuantitiesAndRemovesGoods() {
		shopLogin();
		shop().addGoodsToCart(1);
		shop().addGoodsToCart(4);
		AppHost.settle();
		ShoppingCartActivity cart = openCart(0);
		// Goods 1 costs 39.0 and goods 4 costs 19.9, so 39.0 + 19.9 = 58.9.
		assertEquals("￥58.9", text(cart, R.id.shop_car_footer_total));

		View shrimp = row(cart, "龟用虾干 200g");
		// The change button shows the row's editor (view2) with its plus control.
		click(shrimp, R.id.shop_car_item_change);
		assertEquals(View.VISIBLE, shrimp.findViewById(R.id.shop_car_item_view2).getVisibility());
		// One more shrimp pack: 58.9 + 19.9 = 78.8.
		click(shrimp, R.id.shop_car_item_sum);
		assertEquals("￥78.8", text(cart, R.id.shop_car_footer_total));

		View food = row(cart, "陆龟成长粮 500g");
		// The first change click opens the editor and the second one commits the typed quantity.
		click(food, R.id.shop_car_item_change);
		((EditText) food.findViewById(R.id.shop_car_item_editNum)).setText("3");
		click(food, R.id.shop_car_item_change);
		// Three packs of food and two of shrimp: 3 × 39.0 + 2 × 19.9 = 117.0 + 39.8 = 156.8.
		assertEquals("￥156.8", text(cart, R.id.shop_car_footer_total));
		// a cleared quantity keeps the stored one
		food = row(cart, "陆龟成长粮 500g");
		click(food, R.id.shop_car_item_change);
		((EditText) food.findViewById(R.id.shop_car_item_editNum)).setText("");
		click(food, R.id.shop_car_item_change);
		assertEquals("￥156.8", text(cart, R.id.shop_car_footer_total));

		// Each removal asks for confirmation, and the neutral button confirms it.
		click(row(cart, "陆龟成长粮 500g"), R.id.shop_car_item_remove);
		clickDialogButton(R.id.neutralButton);
		click(row(cart, "龟用虾干 200g"), R.id.shop_car_item_remove);
		clickDialogButton(R.id.neutralButton);
		// Once both goods are gone, the cart shows its empty view.
		assertTrue(cart.findViewById(R.id.shop_car_null).isShown());
	}

	@Test
	public void leavingANonEmptyTemporaryCartAsksThenClearsIt() {
		shopLogin();
		// The prescription's goods, as the question detail screen puts them in the temporary cart.
		shop().addGoodsToTempCart("&goods_id[]=1&goods_num[]=2&type[]=goods&goods_id[]=7&goods_num[]=1&type[]=goods&tempcart=1");
		AppHost.settle();
		ShoppingCartActivity cart = openCart(1);
		// 2 × 39.0 = 78.0 for goods 1, so goods 7 makes up the other 29.0 of 107.0.
		assertEquals("￥107.0", text(cart, R.id.shop_car_footer_total));

		// Back on a non-empty temporary cart only asks first; the screen finishes once the
		// question is confirmed.
		cart.onBackPressed();
		assertFalse(cart.isFinishing());
		clickDialogButton(R.id.neutralButton);
		assertTrue(cart.isFinishing());
		// Confirming cleared the temporary cart, and the ordinary cart is empty as well.
		assertTrue(openCart(1).findViewById(R.id.shop_car_null).isShown());
		assertTrue(openCart(0).findViewById(R.id.shop_car_null).isShown());
	}

	@Test
	public void checkoutFromTheCartPaysWithAlipayAndTheOrderStaysUnpaid() {
		shopLogin();
		shop().addAddress("张三", "13800000000", "110000", "110100", "110105", "建国路1号");
		shop().addGoodsToCart(1);
		AppHost.settle();
		ShoppingCartActivity cart = openCart(0);
		// The settle call lets the click's work finish before the next started activity is read.
		cart.findViewById(R.id.shop_car_footer_balance).performClick();
		AppHost.settle();
		Intent next = shadowOf(cart).getNextStartedActivity();
		// A checkout from the cart carries goodsId 0, while a single product's checkout carries
		// its id and a goodsNum, as the other tests show.
		assertEquals(0, next.getIntExtra("goodsId", -1));
		CheckOutActivity checkout = (CheckOutActivity) AppHost.launch(next);

		List<String> texts = AppHost.visibleTexts(checkout);
		// Price 39.0 plus a shipping fee of 10.00 gives the total of 49.0. The address line is
		// built from the three region codes and the street.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("陆龟成长粮 500g", "X 1", "￥39.0", "张三",
				"13800000000", "北京市北京市朝阳区 建国路1号", "10.00", "￥49.0")));

		click(checkout.getWindow().getDecorView(), R.id.balance_pay);
		choosePayType(ApiUrls.payTypeAlipay);
		assertEquals("支付宝支付", text(checkout, R.id.balance_pay_type));
		click(checkout.getWindow().getDecorView(), R.id.balance_submit);
		// Submitting takes several rounds of messages, so the loop settles up to 40 times until
		// the screen finishes.
		for (int i = 0; i < 40 && !checkout.isFinishing(); i++) {
			AppHost.settle();
		}
		assertTrue(checkout.isFinishing());
		// The payment cannot complete here, so the checkout reports failure and the order stays
		// unpaid.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		List<Order> unpaid = unpaidOrders();
		assertEquals(1, unpaid.size());
		// Choosing the Alipay type gives the order pay type 17, and its total is the 49.00 shown
		// on the checkout.
		assertEquals(17, unpaid.get(0).getPayType());
		assertEquals("49.00", unpaid.get(0).getTotal());
	}

	@Test
	public void buyNowPaysThroughThePayHelperAndTheOrderStaysUnpaid() {
		shopLogin();
		shop().addAddress("张三", "13800000000", "110000", "110100", "110105", "建国路1号");
		AppHost.settle();
		Intent intent = new Intent(AppHost.context(), ProductDetailActivity.class).putExtra("product_id", 2);
		ProductDetailActivity detail = (ProductDetailActivity) AppHost.launch(intent);
		click(detail.getWindow().getDecorView(), R.id.buy_now);
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// a cleared quantity counts on from the last one
		((EditText) sheet.findViewById(R.id.buy_now_product_editNum)).setText("");
		click(sheet, R.id.buy_now_product_sum);
		click(sheet, R.id.buy_now_confirm);
		Intent next = shadowOf(detail).getNextStartedActivity();
		// A buy-now checkout carries the chosen quantity as `goodsNum`.
		assertEquals(2, next.getIntExtra("goodsNum", 0));
		CheckOutActivity checkout = (CheckOutActivity) AppHost.launch(next);
		assertTrue(AppHost.visibleTexts(checkout).contains("￥136.0"));

		click(checkout.getWindow().getDecorView(), R.id.balance_pay);
		choosePayType(ApiUrls.payTypeIbell);
		click(checkout.getWindow().getDecorView(), R.id.balance_submit);
		// Here the screen finishes right after submit, without the extra settle rounds the cart
		// test needed.
		assertTrue(checkout.isFinishing());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		List<Order> unpaid = unpaidOrders();
		assertEquals(1, unpaid.size());
		// The `payTypeIbell` choice gives the order pay type 15.
		assertEquals(15, unpaid.get(0).getPayType());
	}

	@Test
	public void submitIsRefusedWithoutPayTypeOrAddress() {
		shopLogin();
		Intent intent = new Intent(AppHost.context(), CheckOutActivity.class).putExtra("goodsId", 3).putExtra("goodsNum", 1);
		CheckOutActivity checkout = (CheckOutActivity) AppHost.launch(intent);

		// Submitting with no pay type opens the pay dialog instead of sending an order.
		click(checkout.getWindow().getDecorView(), R.id.balance_submit);
		choosePayType(ApiUrls.payTypeWeixin);
		// Choosing WeChat Pay without the WeChat app only shows a toast, and the pay type stays
		// unchosen.
		assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
		assertEquals("请选择支付方式", text(checkout, R.id.balance_pay_type));

		click(checkout.getWindow().getDecorView(), R.id.balance_submit);
		choosePayType(ApiUrls.payTypeAlipay);
		click(checkout.getWindow().getDecorView(), R.id.balance_submit);
		// With no saved address, submit is refused with a toast, the screen stays open and no
		// unpaid order exists.
		assertEquals("请确认收货地址信息！", ShadowToast.getTextOfLatestToast());
		assertFalse(checkout.isFinishing());
		assertTrue(unpaidOrders().isEmpty());
	}
}
