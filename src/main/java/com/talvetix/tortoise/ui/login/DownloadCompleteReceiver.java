/*
 * Reacts to a finished-download broadcast. When the intent carries a "downloadfilepath" extra, it
 * closes the login activity's progress dialog and shows an OK/Cancel install prompt whose confirm
 * action is an InstallConfirmListener holding that path.
 */
package com.talvetix.tortoise.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.util.log.Logger;

class DownloadCompleteReceiver extends BroadcastReceiver {
	final LoginActivity loginActivity;

	DownloadCompleteReceiver(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null) {
			return;
		}
		String filePath = intent
				.getStringExtra("downloadfilepath");
		// A broadcast without the path extra is ignored, so any progress dialog shown for a forced
		// update stays open.
		if (filePath != null) {
			Logger.info("LoginActivity", "mDownLoadCompleteReceiver closeProgressDialog");
			loginActivity.closeProgressDialog();
			loginActivity.showOkCancelDialog(
					R.string.updateversion_prompt,
					loginActivity
							.getString(R.string.version_download_finish_msg),
							new InstallConfirmListener(this, filePath));
		}
	}
}
