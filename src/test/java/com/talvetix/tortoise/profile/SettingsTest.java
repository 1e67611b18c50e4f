/*
 * Checks each settings row against the screen it opens. Logout removes userId and token from
 * pets_pref, finishes settings and lands on the login screen. About, protocol and reset password
 * each load a page from the app's bundled html assets into their WebView. setUp saves a login and
 * launches a fresh settings screen for every test.
 */
package com.talvetix.tortoise.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.login.LoginActivity;
import com.talvetix.tortoise.ui.login.ResetPasswordActivity;
import com.talvetix.tortoise.ui.profile.SettingsAboutActivity;
import com.talvetix.tortoise.ui.profile.SettingsActivity;
import com.talvetix.tortoise.ui.profile.SettingsProtocolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Activity settings;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		AppHost.saveLogin("settings-user");
		settings = AppHost.launch(new Intent(AppHost.context(), SettingsActivity.class));
	}

	/**
	 * Clicks a row, settles, then follows to the activity that settings started, so each call
	 * returns the newly opened screen.
	 */
	private Activity open(int row) {
		settings.findViewById(row).performClick();
		AppHost.settle();
		return AppHost.follow(settings);
	}

	private static String page(Activity screen) {
		// The page is read from the WebView shadow's last loaded URL, so nothing has to render.
		return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void logoutClearsTheLoginAndShowsTheLoginScreen() {
		Activity reached = open(R.id.btn_logout);

		assertTrue(reached instanceof LoginActivity);
		assertTrue(settings.isFinishing());
		assertNull(AppHost.context().getSharedPreferences("pets_pref", 0).getString("userId", null));
		assertNull(AppHost.context().getSharedPreferences("pets_pref", 0).getString("token", null));
	}

	@Test
	public void aboutProtocolAndResetPasswordShowTheirPages() {
		Activity about = open(R.id.about_lay);
		assertTrue(about instanceof SettingsAboutActivity);
		assertEquals("file:///android_asset/html/about.html", page(about));

		Activity protocol = open(R.id.protocol_lay);
		assertTrue(protocol instanceof SettingsProtocolActivity);
		assertTrue(AppHost.visibleTexts(protocol).contains("用户协议"));
		assertEquals("file:///android_asset/html/protocol.html", page(protocol));

		Activity reset = open(R.id.resetpassword_lay);
		assertTrue(reset instanceof ResetPasswordActivity);
		assertTrue(AppHost.visibleTexts(reset).contains("找回密码"));
		assertEquals("file:///android_asset/html/resetPassword.html", page(reset));
	}
}
