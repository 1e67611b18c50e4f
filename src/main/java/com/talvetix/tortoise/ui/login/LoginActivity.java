/*
 * Drives the login screen. QQ login goes through the UMeng getPlatformInfo flow into
 * loginService.qqLogin, WeChat login sends an authorization request to the WeChat app, and a
 * "weixin_auth_success" broadcast starts an account login on a background thread. Results reach
 * handleMessage, which chains the stages: the success case logged as LOGIN_AAS_SUCCESS schedules
 * step 1, step 1 schedules step 2, step 2 starts the shop login, and the shop-login message opens
 * the main activity once a shop cookie exists. A second receiver turns a finished version download
 * into an install prompt. Both receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.talvetix.tortoise.ui.login;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.LoginBean;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.log.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

public class LoginActivity extends BasicActivity implements
		View.OnClickListener {
	private ProgressDialog progressDialog = null;

	private UMShareAPI umShareAPI;
	private IWXAPI wxApi;
	private String pendingAccount = "";
	/**
	 * Read from the launching intent; when true, each completed login also reports 268435461
	 * through loginService.callbackResult.
	 */
	private boolean requestLogin = false;

	private LinearLayout wxLoginLayout;
	private LinearLayout qqLoginLayout;
	
	/**
	 * Package-private so that AccountLoginThread and PlatformAuthListener can call the service
	 * directly.
	 */
	ServerApi loginService;
	/**
	 * Read from the "isForceUpdate" extra; when true a progress dialog opens during setup, and
	 * DownloadCompleteReceiver closes it when the download finishes.
	 */
	private boolean forceUpdate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_login);
		
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        umShareAPI = UMShareAPI.get(this);

        // Presenters are resolved before views and receivers are wired, so loginService is set
        // before any click or broadcast can use it.
        initPresenters();
		initViews();
		IntentFilter homeFilter = new IntentFilter();
		homeFilter.addAction("weixin_auth_success");
		registerAppReceiver(loginSuccessReceiver, homeFilter);
		
		IntentFilter downLoadCompleteFilter = new IntentFilter(
				"downloadversion_finished");
		registerAppReceiver(downloadCompleteReceiver, downLoadCompleteFilter);
	}

	/**
	 * From TIRAMISU on, the receiver is registered as not exported, so only broadcasts from within
	 * the app reach it; older versions use the plain two-argument form.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so that the QQ authorization started by
        // getPlatformInfo can finish and reach PlatformAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initPresenters() {
		loginService = getLogic(ServerApi.class);
	}

	private void initViews() {
		if (getIntent() != null) {
			requestLogin = getIntent().getBooleanExtra(
					"requestLogin", false);
			forceUpdate = getIntent().getBooleanExtra("isForceUpdate", false);
			if(forceUpdate) {
				showProgressDialog("正在下载新版本", false);
			}
		}
		
		wxLoginLayout = (LinearLayout) findViewById(R.id.wx_login_content);
		wxLoginLayout.setOnClickListener(this);
		qqLoginLayout = (LinearLayout) findViewById(R.id.qq_login_content);
		qqLoginLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.qq_login_content:
			// The loading dialog opens before the QQ request; PlatformAuthListener closes it on
			// error, on cancel, or when the profile map is null.
			showLoadingDialog();
			loginWithQq();
			break;
		case R.id.wx_login_content:
			// When WeChat is missing or supports an older API than this SDK, a toast is shown and
			// no request or loading dialog follows.
			if(!wxApi.isWXAppInstalled()) {
				Toast.makeText(this,"请先安装微信应用",Toast.LENGTH_SHORT).show();
				return;
			}
			if(wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.SDK_INT) {
				Toast.makeText(this,"请先更新微信应用",Toast.LENGTH_SHORT).show();
				return;
			}
			wxApi.registerApp("YOUR_WX_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "petstest";
            
            wxApi.sendReq(req);
			break;
		default:
			break;
		}
	}
	
	private void loginWithQq() {
        umShareAPI.getPlatformInfo(this, com.umeng.socialize.bean.SHARE_MEDIA.QQ, new PlatformAuthListener(this));
	}
	
	/**
	 * Each call starts a new AccountLoginThread, so repeated calls run logins in parallel.
	 */
	void loginWithAccount(String account, String password) {
		final String acc = account;
		final String pass = password;
		new AccountLoginThread(this, acc, pass).start();
	}
	
	private void openMainActivity() {
		Intent i = new Intent();
		i.setAction("com.talvetix.tortoise.MAIN_ACTIVITY");
		startActivity(i);
	}

	@Override
	protected void handleMessage(Message msg) {
		// Each stage posts the next one 500 ms later. For example, 268435457 with retCode "0"
		// leads to 1, then 2, then shopLogin, and 268435470 finishes the chain.
		switch (msg.what) {
		case 1:
			UserInfo user = (UserInfo) msg.obj;

			// Reports back to the caller only when this screen was opened with requestLogin.
			if (requestLogin) {
				loginService.callbackResult(
						268435461, null);
			}

			Message m = new Message();
			m.what = 2;
			sendMessageDelayed(m, 500);
			break;

		case 268435457:
			Payload payload = (Payload) msg.obj;
			UserInfo userInfo = null;
			// If the payload holds no LoginBean, userInfo stays null but the chain still
			// continues. A null retCode counts as success. Any other value than "0" closes the
			// dialog and stops the chain without a toast.
			if (payload.getValue() instanceof LoginBean) {
				LoginBean loginBean = (LoginBean) payload.getValue();
				String retCode = loginBean.getRetCode();
				Logger.debug("authlog", "LOGIN_AAS_SUCCESS retCode: " + retCode);
				if(retCode != null && !retCode.equals("0")) {
					closeProgressDialog();
					break;
				}
				userInfo = loginBean.getUserInfo();
			}
			
			Logger.debug("LoginActivity", "handleStateMessage LOGIN_AAS_SUCCESS ");
			Message msg1 = new Message();
			msg1.what = 1;
			msg1.obj = userInfo;
			sendMessageDelayed(msg1, 500);
			break;

		case 268435458:
		case 268435469:
			closeProgressDialog();
			Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT)
					.show();
			break;

		case 2:
			// The shop login needs both a token and a user id; if either is missing, the chain
			// ends with an error toast.
			if (BaseApplication.getToken() != null
					&& BaseApplication.getCurrentUserId() != null) {
				loginService.shopLogin(
						BaseApplication.getToken(),
						BaseApplication.getCurrentUserId());
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.login_error), Toast.LENGTH_SHORT).show();
				Logger.error("LoginActivity", "LOGIN_SHOPPING error, user id or token is null,cannot login shop");
				closeProgressDialog();
			}
			break;

		case 268435470:
			// Without a shop cookie nothing happens, so the progress dialog stays open.
			if (BaseApplication.getShopCookie() != null) {
				Logger.info("shoplog", "cookie: set");
				closeProgressDialog();
				openMainActivity();
				finish();
			}
			break;

		default:
			break;
		}

		// Every message, handled here or not, is still passed to the base class.
		super.handleMessage(msg);
	}
	
	/**
	 * Both receivers are created at field initialization and keep a reference to this activity.
	 */
	private BroadcastReceiver loginSuccessReceiver = new LoginSuccessReceiver(this);
	
	private BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(this);

	@Override
	protected void onDestroy() {
		unregisterReceiver(loginSuccessReceiver);
		try {
			// Any exception from this second unregister is swallowed so that super.onDestroy still
			// runs.
			unregisterReceiver(downloadCompleteReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	/**
	 * Launches the package installer for the given Uri through the supplied context. When no
	 * activity can handle the intent, only a debug trace is logged and no error reaches the user.
	 */
	void installApk(Context context, Uri packageUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the caller may pass a non-activity context; the read grant
		// lets the installer open a FileProvider Uri.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(packageUri, "application/vnd.android.package-archive");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.debugWithTrace("LoginActivity", "no activity for " + packageUri, e);
		}
	}
}
