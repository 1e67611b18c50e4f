/*
 * Receives WeChat login authorization results. On creation and on each new intent, it hands the
 * intent to the WeChat API, which calls onReq or onResp on this activity. onResp reads the
 * temporary code and closes the screen. On success, it passes the code to
 * BaseApplication.setDownloadFolder and broadcasts "weixin_auth_success". Every outcome ends with
 * a toast chosen by the error code.
 */
package com.talvetix.tortoise.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.util.log.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录授权结果回调Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static String TAG = "WXEntryActivity";
	public static BaseResp lastResp = null;
	public static boolean handled = false;

	private IWXAPI api;
	private TextView textView;
	private static String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(TAG, "onCreate<-----------------------------");
		textView = new TextView(this);
		textView.setText("no code");
		setContentView(textView);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// If the intent carries a WeChat message, the API calls back into onReq or onResp on this
		// activity.
		api.handleIntent(getIntent(), this);
		Logger.info(TAG, "onCreate----------------------------->");
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the latest intent when the existing activity
		// receives a new one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	public void onReq(BaseReq req) {
		Logger.info(TAG, "onReq<------------------------------");
	}

	public void onResp(BaseResp resp) {
		// The cast requires every response delivered here to be an auth response; a response of
		// another type would throw before anything is logged.
		String code = ((SendAuth.Resp) resp).code; // 授权时返回的临时凭据
		Logger.info(TAG, "onReq<--errCode: " + resp.errCode + " errStr: " + resp.errStr + " code: " + code);
		int result = 0;
		// finish() does not stop this method, so the switch and the toast below still run.
		finish();
		// Only ERR_OK stores the code and broadcasts; for example, a user cancel just selects
		// errcode_cancel, and any unlisted code selects errcode_unknown.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.errcode_success;
				BaseApplication.setDownloadFolder(code);
				// Receivers registered for this action string learn that the code has been stored.
				Intent it = new Intent("weixin_auth_success");
				sendBroadcast(it);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				break;
			default:
				result = R.string.errcode_unknown;
				break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

}
