/*
 * Checks the WeChat pay entry screen: its pay choices and back control, how it reports each WeChat
 * payment result, and its XML reader for prepay answers. `payAnswer` builds a WeChat SDK payment
 * response and sends it through the SDK's `MMessageActV2.send`, as the WeChat app would. It then
 * takes the intent that this started on the application and launches the screen with it, so the
 * screen receives the response through its normal entry path.
 */
package com.talvetix.tortoise.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryTest {

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
	}

	/** Opens the pay entry as the WeChat app does after a payment, with its answer errCode. */
	private static WXPayEntryActivity payAnswer(int errCode) {
		// The response fields are copied into a Bundle in the SDK's own format, and the token
		// entry marks the Bundle as a message for the SDK to accept.
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		resp.prepayId = "wx20240101";
		Bundle answer = new Bundle();
		resp.toBundle(answer);
		answer.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = AppHost.context().getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.content = "weixin://sendresp?appid=standin-wx-appid";
		args.bundle = answer;
		MMessageActV2.send(AppHost.context(), args);
		// `send` starts the activity from the application context, so Robolectric records the
		// intent on the application's shadow.
		Intent delivered = shadowOf((Application) AppHost.context()).getNextStartedActivity();
		return (WXPayEntryActivity) AppHost.launch(delivered);
	}

	@Test
	public void payScreenShowsThePayTypesAndGoesBack() {
		WXPayEntryActivity screen = (WXPayEntryActivity) AppHost.launch(
				new Intent(AppHost.context(), WXPayEntryActivity.class));
		assertTrue(AppHost.visibleTexts(screen).containsAll(java.util.Arrays.asList("微信支付", "支付宝支付")));
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.pay_select_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void weChatPayAnswersAreToldAndCloseTheScreen() {
		// Each result code is paired by index with the toast it should show: 0 gives success, -2 a
		// cancel, -4 the certificate error, and -1 the unknown-error text.
		int[] codes = { 0, -2, -4, -1 };
		String[] told = { "微信支付成功！", "微信支付用户取消支付", "微信支付证书出错！", "支付未知错误！" };
		for (int i = 0; i < codes.length; i++) {
			WXPayEntryActivity screen = payAnswer(codes[i]);
			assertEquals(told[i], ShadowToast.getTextOfLatestToast());
			// Every result, success included, closes the screen.
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void prepayAnswerIsReadWithNestedElementsClosed() throws Exception {
		WXPayEntryActivity screen = (WXPayEntryActivity) AppHost.launch(
				new Intent(AppHost.context(), WXPayEntryActivity.class));
		// The CDATA wrapper is stripped from text values, while a nested element such as `detail`
		// keeps its inner markup as raw text.
		HashMap<String, String> answer = screen.parseXml("<xml><return_code><![CDATA[SUCCESS]]></return_code>"
				+ "<prepay_id>wx201410272009395522657a690389285100</prepay_id>"
				+ "<detail><goods_id>1</goods_id><price>19.9</price></detail></xml>");
		assertEquals("SUCCESS", answer.get("return_code"));
		assertEquals("wx201410272009395522657a690389285100", answer.get("prepay_id"));
		assertEquals("<goods_id>1</goods_id><price>19.9</price>", answer.get("detail"));
	}
}
