// Stands in for the FenteNix SDK's send-code answer (com.fentenix, not served): starts the 60 s wait before another code.
package com.fentenix.register.ui;

import android.os.Handler;
import android.os.Looper;

import com.fentenix.account.login.core.network.NetworkManager;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtils;

import org.json.JSONObject;

class RegisterRequestCallback implements NetworkManager.NetworkCallback, Runnable {

	final RegisterView owner;
	private final Handler handler = new Handler(Looper.getMainLooper());

	RegisterRequestCallback(RegisterView owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(JSONObject json) {
		IPayLoadingDialog.dismissDialog();
		JSONObject header = json.optJSONObject("Header");
		if (header == null || header.optInt("RetCode", -1) != 0) {
			ToastUtils.showErrorToast(owner.context, header != null ? header.optString("ErrMsg") : "网络连接失败");
			return;
		}
		ToastUtils.showToast(owner.context, "验证码已发送");
		owner.canSendCode = false;
		owner.countdownSeconds[0] = 60;
		run();
	}

	@Override
	public void onFail(JSONObject json) {
		IPayLoadingDialog.dismissDialog();
		ToastUtils.showErrorToast(owner.context, "网络连接失败");
	}

	/** One second of the wait; at its end a code may be asked for again. */
	@Override
	public void run() {
		if (owner.canSendCode) {
			return;
		}
		if (owner.countdownSeconds[0] > 0) {
			owner.codeButton.setEnabled(false);
			owner.codeButton.setText("已发送(" + owner.countdownSeconds[0] + "s)");
			owner.countdownSeconds[0]--;
			handler.postDelayed(this, 1000);
		} else {
			owner.canSendCode = true;
			owner.codeButton.setText("点击获取");
			owner.codeButton.setEnabled(true);
		}
	}
}
