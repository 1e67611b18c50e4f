package com.talvetix.tortoise.ui.login;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;

/**
 * Installs the downloaded package when the user confirms the dialog.
 */
class InstallConfirmListener implements DialogInterface.OnClickListener {
	final DownloadCompleteReceiver receiver;
	private final String filePath;

	InstallConfirmListener(DownloadCompleteReceiver receiver, String filePath) {
		this.receiver = receiver;
		this.filePath = filePath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri packageUri = Uri.parse(filePath);
		// A plain filesystem path such as "/sdcard/a.apk" has no scheme and is wrapped as a file
		// Uri. Values that already carry a scheme are passed through unchanged.
		if (packageUri.getScheme() == null) {
			packageUri = Uri.fromFile(new File(filePath));
		}
		receiver.loginActivity.installApk(receiver.loginActivity.getRootContext(), packageUri);
	}
}
