/*
 * Tests the login screen that AppHost.start opens in a fresh process. They cover the WeChat and QQ
 * login paths, their failures, and what a successful login stores in the pets_pref preferences and
 * the profile database. wechatAnswers feeds an authorization result to the app,
 * UMShareAPI.answerNextRequest queues the QQ user data, and AppHost.follow returns the screen the
 * login started.
 */
package com.talvetix.tortoise.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.database.ProfileDbHelper;
import com.talvetix.tortoise.ui.MainActivity;
import com.talvetix.tortoise.ui.login.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private Activity login;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		login = AppHost.start();
		assertTrue(login instanceof LoginActivity);
	}

	private static Intent nextScreen() {
		// Reads the next activity started through the application context.
		return shadowOf((Application) AppHost.context()).getNextStartedActivity();
	}

	private static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE.
		return AppHost.context().getSharedPreferences("pets_pref", 0);
	}

	@Test
	public void wechatLoginSavesTheLoginAndOpensTheMainScreen() {
		login.findViewById(R.id.wx_login_content).performClick();
		// A click alone only shows the install-WeChat toast; the login is driven by wechatAnswers
		// below.
		assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());

		AppHost.wechatAnswers("wx-code-1", BaseResp.ErrCode.ERR_OK);
		Activity main = AppHost.follow(login);

		assertEquals(MainActivity.class, main.getClass());
		assertTrue(login.isFinishing());
		String userId = prefs().getString("userId", null);
		assertTrue(AppHost.visibleTexts(main).contains("微信用户" + userId));
		assertNotNull(prefs().getString("token", null));
		// A successful login also stores a shop cookie holding a PHP session id.
		assertTrue(prefs().getString("shoppingcookie", "").contains("PHPSESSID"));
	}

	@Test
	public void wechatRefusalsSignNobodyIn() {
		AppHost.wechatAnswers(null, BaseResp.ErrCode.ERR_AUTH_DENIED);
		// A denied authorization shows only the deny message.
		assertEquals(login.getString(R.string.errcode_deny), ShadowToast.getTextOfLatestToast());

		// The server refuses an empty code: the login screen starts afresh, nobody is signed in.
		AppHost.wechatAnswers("", BaseResp.ErrCode.ERR_OK);
		assertEquals("com.talvetix.tortoise.LOGIN", nextScreen().getAction());
		assertTrue(ShadowToast.showedToast("登录失败"));
		// The spinner shown for the login request is closed again after the refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(prefs().getString("userId", null));
	}

	@Test
	public void qqLoginSavesTheQqProfileAndOpensTheMainScreen() {
		Map<String, String> qqUser = new HashMap<String, String>();
		qqUser.put("screen_name", "QQ龟友");
		qqUser.put("profile_image_url", "http://media.example/qq-head");
		qqUser.put("gender", "男");
		qqUser.put("uid", "qq-union-1");
		qqUser.put("city", "杭州");
		qqUser.put("province", "浙江");
		// Queues the user data the next QQ request answers with; without it, the request fails as
		// in the last test.
		UMShareAPI.answerNextRequest(qqUser);

		login.findViewById(R.id.qq_login_content).performClick();
		AppHost.settle();

		Activity main = AppHost.follow(login);
		assertEquals(MainActivity.class, main.getClass());
		assertTrue(AppHost.visibleTexts(main).contains("QQ龟友"));
		// The gender string given as male is stored as sex 1 in the profile.
		assertEquals(1, ProfileDbHelper.getInstance().getProfile(prefs().getString("userId", null)).getSex());
	}

	@Test
	public void qqLoginWithoutTheQqAppClosesTheSpinner() {
		login.findViewById(R.id.qq_login_content).performClick();
		AppHost.settle();

		assertEquals("获取用户信息错误", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Without queued QQ data: an error toast, the spinner closed and no further screen
		// started.
		assertNull(nextScreen());
	}
}
