/*
 * Receives download-complete broadcasts for downloads that BaseApplication.downloadApk recorded
 * and looks up the finished file through DownloadManager. It hands the file's Uri to the
 * application to show an install notification and open the installer, then broadcasts the file
 * path within the app.
 */
package com.talvetix.tortoise;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.io.File;

class DownloadReceiver extends BroadcastReceiver {

	final BaseApplication app;

	DownloadReceiver(BaseApplication app) {
		super();
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null) {
			// Only ids recorded by downloadApk pass the check below; completions of other
			// downloads are ignored.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
					-1);

			if (BaseApplication.downloadIds.containsKey(id)) {

				Logger.debug("BaseApplication", id + " download complete");
				String filepath = "", mimetype = "", status = "", title = "";
				Cursor c = null;
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(id);
				// Query failures are swallowed and leave filepath empty, so nothing further
				// happens; status is only logged, not checked.
				try {
					c = BaseApplication.downloadManager.query(query);
					if (c.moveToFirst()) {
						filepath = c.getString(c
								.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						mimetype = c.getString(c
								.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
						status = c.getString(c
								.getColumnIndex(DownloadManager.COLUMN_STATUS));
						title = c.getString(c
								.getColumnIndex(DownloadManager.COLUMN_TITLE));

						Logger.info("BaseApplication",
								"mDownLoadReceiver download filename:"
										+ filepath + " mimetype:" + mimetype
										+ " status: " + status);
					}
				} catch (Exception e) {
				} finally {
					if (null != c)
						c.close();
				}
				if (!StringUtils.isEmpty(filepath)) {
					Uri uri = Uri.parse(filepath);
					// A local URI without a scheme is treated as a plain file path.
					if (uri.getScheme() == null) {
						uri = Uri.fromFile(new File(filepath));
					}
					// Android 7 and later refuse a file Uri handed to another app.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && "file".equals(uri.getScheme())) {
						uri = FileProvider.getUriForFile(app, "com.talvetix.tortoise.fileprovider", new File(uri.getPath()));
					}
					app.showInstallNotification(title, uri);
					app.installApk(BaseApplication.getAppContext(), uri);
					// Receivers of this broadcast get the original path string, not the converted
					// Uri.
					Intent i = new Intent("downloadversion_finished");
					i.putExtra("downloadfilepath", filepath);
					BaseApplication.sendAppBroadcast(i);
				}
			}
		}
	}
}
