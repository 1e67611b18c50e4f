/*
 * Registration screen. It collects an account and a password, checks that the account is a phone
 * number, then shows a loading dialog and calls registerService.loginByToken with both. Messages
 * 536870913 and 536870914 close that dialog. Leaving through the back view or the hardware back
 * key finishes this screen and starts the login screen again, passing the requestLogin flag
 * through.
 */
package com.talvetix.tortoise.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.login.SessionApi;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BasicActivity implements View.OnClickListener {
	private ProgressDialog progressDialog = null;

	private Button registerButton;
	private TextView serviceProtocolView;
	private EditText accountInput;
	private EditText passwordInput;
	private String pendingAccount = "";
	/**
	 * Comes from the launching intent and is only forwarded to the login screen when leaving.
	 */
	private boolean requestLogin = false;
	private SessionApi registerService;
	private ServerApi loginService;
	private PetService userInfoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);

		initPresenters();

		initViews();
	}

	@Override
	protected void initPresenters() {
		registerService = getLogic(SessionApi.class);
		loginService = getLogic(ServerApi.class);
		userInfoService = getLogic(PetService.class);
	}

	private void initViews() {
		if (getIntent() != null) {
			requestLogin = getIntent().getBooleanExtra(
					"requestLogin", false);
		}

		TextView title = (TextView) findViewById(R.id.title_textView);
		title.setText(R.string.login_register);
		
		LinearLayout backButton = (LinearLayout) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		accountInput = (EditText) findViewById(R.id.txt_account);
		passwordInput = (EditText) findViewById(R.id.txt_password);
		registerButton = (Button) findViewById(R.id.btn_register);
		serviceProtocolView = (TextView) findViewById(R.id.tv_service_protocol);
		
		registerButton.setOnClickListener(this);
		serviceProtocolView.setOnClickListener(this);
	}

	/**
	 * Empty input is rejected. A leading "+86" is stripped once, then the rest must be exactly 11
	 * characters: "1", one character from the bracketed class, and nine digits. Example:
	 * "+8613812345678" becomes "13812345678" and matches, while "12812345678" fails on its second
	 * character.
	 */
	private boolean isValidPhone(String paramString) {
		if (StringUtils.isEmpty(paramString)) {
			return false;
		}

		if (paramString.startsWith("+86")) {
			// The plus sign is escaped because replaceFirst treats its first argument as a regular
			// expression.
			paramString = paramString.replaceFirst("\\+86", "");
		}

		Pattern p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(paramString);
		return m.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Going back does more than close this screen: it reopens the login screen through its
			// action, with requestLogin carried over.
			Intent registerIntent = new Intent();
			registerIntent.putExtra("requestLogin", requestLogin);
			registerIntent.setAction("com.talvetix.tortoise.LOGIN");
			startActivity(registerIntent);
			break;
		case R.id.btn_register:
			String account = accountInput.getText().toString();
			String password = passwordInput.getText().toString();
			
			// The checks run in order and the first failure shows its toast and returns, so no
			// dialog opens and no request is sent.
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(getApplicationContext(), "请输入账号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (!isValidPhone(account)) {
				Toast.makeText(getApplicationContext(), "请输入正确账号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(getApplicationContext(), "请输入密码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The keyboard is closed and the loading dialog shown before the request;
			// handleMessage closes the dialog.
			closeKeyboard();
			showLoadingDialog();
			registerService.loginByToken(account, password);
			break;
			
		case R.id.tv_service_protocol:
			openAction("com.talvetix.tortoise.SETTINGSPROTOCOL");
			break;

		default:
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Both codes only close the loading dialog; any further handling is left to the base
		// class.
		case 536870913:
		case 536870914:
			closeProgressDialog();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back view. Returning true keeps the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent registerIntent = new Intent();
			registerIntent.putExtra("requestLogin", requestLogin);
			registerIntent.setAction("com.talvetix.tortoise.LOGIN");
			startActivity(registerIntent);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void openAction(String action) {
		Intent i = new Intent(action);
		startActivity(i);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
