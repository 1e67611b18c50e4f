/*
 * Tests the register screen: submit fills phone and password and presses register.
 * StandInServer.answered counts server answers, so a test can tell whether a request was actually
 * sent. The loading spinner must close after any server answer, success or refusal. Bad input is
 * refused locally with a toast and no request, and the protocol link opens the bundled protocol
 * page.
 */
package com.talvetix.tortoise.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.login.RegisterActivity;
import com.talvetix.tortoise.ui.profile.SettingsProtocolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private Activity register;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		register = AppHost.launch(new Intent(AppHost.context(), RegisterActivity.class));
	}

	private void submit(String phone, String password) {
		((EditText) register.findViewById(R.id.txt_account)).setText(phone);
		((EditText) register.findViewById(R.id.txt_password)).setText(password);
		register.findViewById(R.id.btn_register).performClick();
	}

	@Test
	public void registeringClosesTheSpinnerOnTheAnswer() {
		long answered = StandInServer.answered();
		// A number with the +86 prefix is accepted and answered exactly once.
		submit("+8613812345678", "secret");
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());

		AppHost.settle();

		assertFalse(loading.isShowing());
		// Exactly one server answer per submitted registration.
		assertEquals(answered + 1, StandInServer.answered());

		// The same phone again is refused by the server: the answer closes the spinner as well.
		submit("13812345678", "other");
		AppHost.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aWrongPhoneIsRefusedBeforeAnyRequest() {
		long answered = StandInServer.answered();
		// Ten digits are refused as a wrong account and an empty password is refused; neither
		// reaches the server.
		submit("1381234567", "secret");
		assertEquals("请输入正确账号", ShadowToast.getTextOfLatestToast());
		submit("13812345678", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		AppHost.settle();
		// No spinner was ever shown, and the answer count is unchanged.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(answered, StandInServer.answered());
	}

	@Test
	public void theProtocolLinkShowsTheProtocolPage() {
		register.findViewById(R.id.tv_service_protocol).performClick();
		Activity protocol = AppHost.follow(register);

		assertTrue(protocol instanceof SettingsProtocolActivity);
		assertTrue(AppHost.visibleTexts(protocol).contains("用户协议"));
		// The protocol page is loaded from the app's bundled assets.
		assertEquals("file:///android_asset/html/protocol.html",
				shadowOf((WebView) protocol.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
