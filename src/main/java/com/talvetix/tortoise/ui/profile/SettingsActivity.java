/*
 * Settings menu whose rows open the suggestion form, the password reset screen, and the about and
 * protocol pages; the last two are started by action string and resolve through manifest intent
 * filters. Logout shows a progress dialog and asks ServerApi to log the current user out.
 * handleMessage dismisses the progress dialog for every message. For either of two codes it clears
 * the stored auto-login and remember-password flags for the current user, then calls the base
 * logout.
 */
package com.talvetix.tortoise.ui.profile;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.database.AccountStore;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.login.ResetPasswordActivity;

public class SettingsActivity extends BasicActivity implements View.OnClickListener {

	private TextView titleView;
	private LinearLayout backButton;
	private Button logoutButton;

	private RelativeLayout protocolLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout suggestLayout;
	private RelativeLayout resetPasswordLayout;

	private ServerApi accountService;
	private DiscoverStore userService;

	private ProgressDialog progressDialog = null;

	@Override
	protected void initServices() {
		accountService = getService(ServerApi.class);
		userService = getService(DiscoverStore.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initViews();
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText(R.string.settings_title);
		backButton = (LinearLayout) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		protocolLayout = (RelativeLayout) findViewById(R.id.protocol_lay);
		protocolLayout.setOnClickListener(this);
		suggestLayout = (RelativeLayout) findViewById(R.id.suggest_lay);
		suggestLayout.setOnClickListener(this);
		resetPasswordLayout = (RelativeLayout) findViewById(R.id.resetpassword_lay);
		resetPasswordLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_lay);
		aboutLayout.setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
		}
			break;
		case R.id.suggest_lay:
			startActivity(new Intent(getApplicationContext(), SuggestActivity.class));
			break;
		case R.id.about_lay:
			// An implicit intent by action name starts only if some activity declares that action;
			// otherwise startActivity throws ActivityNotFoundException.
			startAction("com.talvetix.tortoise.SETTINGSABOUT");
			break;
		case R.id.protocol_lay:
			startAction("com.talvetix.tortoise.SETTINGSPROTOCOL");
			break;
		case R.id.resetpassword_lay:
			startActivity(new Intent(this, ResetPasswordActivity.class));
			break;
		case R.id.btn_logout:
			showProgress();
			// The progress shown just above is dismissed in handleMessage, which runs for every
			// message this activity receives.
			accountService.logout(BaseApplication.getCurrentUserId(), false);
			break;
		default:
			break;
		}
	}

	private void startAction(String action) {
		startActivity(new Intent(action));
	}

	@Override
	protected void handleMessage(Message msg) {
		// Dismissed for any incoming message, not only logout results.
		dismissProgress();
		switch (msg.what) {
		// Both codes run the same steps: they set autologin and rememberpass to 0 in the account
		// row for the current user id, and only then call logout(false).
		case 268435459: {
			ContentValues cv = new ContentValues();
			cv.put("autologin", 0);
			cv.put("rememberpass", 0);
			AccountStore.getInstance().updateByUserId(
					BaseApplication.getCurrentUserId(), cv);
			logout(false);
		}
			break;
		case 268435460: {
			ContentValues cv = new ContentValues();
			cv.put("autologin", 0);
			cv.put("rememberpass", 0);
			AccountStore.getInstance().updateByUserId(
					BaseApplication.getCurrentUserId(), cv);
			logout(false);
		}
			break;
		}
		// Base handling runs after the local cases here, whereas MyProfileActivity calls super
		// first.
		super.handleMessage(msg);
	}

}
