/*
 * On any broadcast it is registered for, it reads BaseApplication.getDownloadFolder(). When that
 * is non-null, it shows the loading dialog and starts an account login with that value as the
 * account and "1" as the password.
 */
package com.talvetix.tortoise.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetix.tortoise.BaseApplication;

class LoginSuccessReceiver extends BroadcastReceiver {
	final LoginActivity loginActivity;

	LoginSuccessReceiver(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String account = BaseApplication.getDownloadFolder();
		if (account != null) {
			loginActivity.showLoadingDialog();
			loginActivity.loginWithAccount(account, "1");
		}
	}
}
