/*
 * Launch-only activity that restores saved login data into the application, starts either the
 * login screen or the main screen, and finishes right away. A user counts as logged in only when
 * both a user id and a token are stored; a saved shop cookie is copied in only if the application
 * holds none yet.
 */
package com.talvetix.tortoise.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.log.Logger;

public class Main extends BasicActivity {
	private LinearLayout mainLayout;
	private ServerApi presenter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mainLayout = (LinearLayout) findViewById(R.id.main_lay);

		checkLogin();

		// Finishing inside onCreate keeps this screen out of the back stack while the activity
		// started by checkLogin still opens.
		finish();
	}

	@Override
	protected void initPresenters() {
		presenter = getPresenter(ServerApi.class);
	}

	@Override
	protected void onDestroy() {
		if (mainLayout != null) {
			// Dropping the layout and window backgrounds on destroy lets their drawables be
			// released with the activity.
			mainLayout.setBackgroundDrawable(null);
		}
		getWindow().setBackgroundDrawable(null);
		super.onDestroy();
	}

	private void checkLogin() {

		boolean islogin = false;

		// Mode 0 is private mode, so only this app reads these preferences.
		SharedPreferences preferences = getSharedPreferences("pets_pref", 0);
		String userId = preferences.getString("userId", null);
		String token = preferences.getString("token", null);
		String cookie = preferences.getString("shoppingcookie", null);

		if (userId != null && token != null) {
			islogin = true;
			BaseApplication.setUserId(userId);
			BaseApplication.setToken(token);
		}

		if (BaseApplication.getShopCookie() == null) {
			BaseApplication.setShopCookie(cookie);
		}

		// Only whether a token and cookie exist is logged, not their values.
		Logger.debug("devlog-Main", "main login userId: " + userId + " hasToken: " + (token != null) + " hasCookie: " + (BaseApplication.getShopCookie() != null));

		if (!islogin) {
			startActivity(new Intent("com.talvetix.tortoise.LOGIN"));
		} else {
			startActivity(new Intent("com.talvetix.tortoise.MAIN_ACTIVITY"));
		}

	}

	/**
	 * No message code is handled here.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {

		default:
			break;
		}
	}
}
