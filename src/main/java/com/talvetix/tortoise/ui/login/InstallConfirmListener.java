package com.talvetix.tortoise.ui.login;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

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
		// Android 7 and later refuse a file Uri handed to another app, so there the file is
		// shared through the app's FileProvider.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && "file".equals(packageUri.getScheme())) {
			packageUri = FileProvider.getUriForFile(receiver.loginActivity, "com.talvetix.tortoise.fileprovider",
					new File(packageUri.getPath()));
		}
		receiver.loginActivity.installApk(receiver.loginActivity.getRootContext(), packageUri);
	}
}
