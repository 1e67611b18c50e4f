/*
 * Application subclass that holds process-wide static state and manages self-update downloads.
 * onCreate sets the application context, the preferences file, screen metrics and the download and
 * notification services, then registers DownloadReceiver for download completions. The static
 * getters for user id, token and shop cookie lazily fill their cache from that preferences file.
 * downloadApk enqueues an APK download and records its id in downloadIds, which DownloadReceiver
 * checks before calling showInstallNotification and installApk on this instance. MessageHandler,
 * created as a field, calls showSimpleNotification for message 8888.
 */
package com.talvetix.tortoise;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvetix.tortoise.util.FilePathUtils;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;
import com.talvetix.tortoise.logging.storage.FileUtils;
import com.thirdparty.core.Initializer;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {

	public static int screenWidth;
	public static int listHeadSize;

	private static Context appContext;
	private static SharedPreferences prefs;
	private static String userId;
	private static String token;
	private static String shopCookie;

	/**
	 * Static and set only in onCreate, so downloadApk and DownloadReceiver depend on onCreate
	 * having run.
	 */
	static DownloadManager downloadManager;
	private static String downloadFolder;
	private NotificationManager notificationManager;
	private int notifyCounter = 0;

	private static boolean ready = false;

	public static int versionFlag = 0;

	private static long lastCheckTime = 0;

	private static boolean autoUpdate = true;

	/**
	 * Keys are DownloadManager ids of APK downloads started by downloadApk; DownloadReceiver
	 * ignores completions whose id is not a key. The value stored is always 1.
	 */
	static Map<Long, Integer> downloadIds = new HashMap<Long, Integer>();

	public static void setLastCheckTime(long time) {
		lastCheckTime = time;
	}

	/**
	 * A null cache triggers a preferences read; if no token is stored it stays null and the file
	 * is read again on the next call.
	 */
	public static String getToken() {
		if (token == null) {
			token = readTokenFromPrefs();
		}
		return token;
	}

	/**
	 * Only updates the in-memory cache; nothing here writes the token back to preferences, so it
	 * is lost when the process ends.
	 */
	public static void setToken(String token) {
		BaseApplication.token = token;
	}

	public static String getCurrentUserId() {
		if (userId == null) {
			userId = readUserIdFromPrefs();
		}
		return userId;
	}

	public static String getDownloadFolder() {
		return downloadFolder;
	}

	public static void setDownloadFolder(String downloadFolder) {
		BaseApplication.downloadFolder = downloadFolder;
	}

	public static void setUserId(String userId) {

		BaseApplication.userId = userId;
	}

	public static String getShopCookie() {

		if (shopCookie == null) {
			shopCookie = readShopCookieFromPrefs();
		}

		return shopCookie;
	}

	public static void setShopCookie(String shopCookie) {

		BaseApplication.shopCookie = shopCookie;
	}


	public static void setVersionFlag(int versionFlag) {

		BaseApplication.versionFlag = versionFlag;
	}

	public static void setReady(boolean ready) {

		BaseApplication.ready = ready;
	}

	public static boolean isAutoUpdate() {

		return autoUpdate;
	}

	public static void setAutoUpdate(boolean autoUpdate) {

		BaseApplication.autoUpdate = autoUpdate;
	}

	/**
	 * Field initialisers run before onCreate, so both objects exist when onCreate registers the
	 * receiver.
	 */
	public Handler handler = new MessageHandler(this);
	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

	@Override
	public void onCreate() {
		super.onCreate();

		UMShareAPI.get(this);

		// appContext and prefs are set first because the lazy getters and the preference readers
		// below depend on them.
		appContext = getApplicationContext();
		prefs = appContext.getSharedPreferences("pets_pref", 0);
		screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;

		listHeadSize = getResources().getDimensionPixelSize(
				R.dimen.list_head_size);
		Initializer.init(getApplicationContext());

		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		final IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Download completions come from the system's download app, so the receiver is exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(downloadReceiver, filter);
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	public static void sendAppBroadcast(Intent intent) {
		getAppContext().sendBroadcast(intent);
	}

	void installApk(Context context, Uri uri) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the installer may be started from the application context,
		// and the read grant lets it open a content Uri from FileProvider.
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		try {
			context.startActivity(install);
		} catch (ActivityNotFoundException e) {
			Logger.errorWithTrace("BaseApplication", "no activity for " + uri, e);
		}
	}

	public static void downloadApk(String url, String name) {
		if (StringUtils.isEmpty(url)) {
			Logger.debug("BaseApplication", "url is empty, return directly");
			return;
		}
		// If no download directory is available, the external storage root is used; the fixed file
		// name is then appended, so every update download writes to the same path.
		String apkFileName = FilePathUtils.getInstance().getOrCreateDir(null, null,
				FilePathUtils.ContentType.DOWNLOAD);
		if (StringUtils.isEmpty(apkFileName)) {
			Logger.debug("BaseApplication", "downloadFolder is empty");
			apkFileName = Environment.getExternalStorageDirectory().getPath()
					+ "/";
		}

		apkFileName += "quzone.apk";
		Logger.debug("BaseApplication", " downLoadApk apkFileName: " + apkFileName);
		// An APK left from an earlier download is deleted before the new one is enqueued to that
		// path.
		if (new File(apkFileName).exists()) {
			Logger.debug("BaseApplication", apkFileName
					+ " file is exists, deleteFiles");
			FileUtils.deleteFile(apkFileName);
		}

		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDescription("正在下载育龟答疑新版本");
		request.setTitle(name);
		Uri localUri = Uri.parse(apkFileName);
		// A plain path parses with no scheme, so it is turned into a file Uri, the form
		// setDestinationUri expects.
		if (localUri.getScheme() == null) {
			localUri = Uri.fromFile(new File(apkFileName));
		}
		request.setDestinationUri(localUri);
		try {
			Long id = downloadManager.enqueue(request);
			Logger.info("BaseApplication", "start download new version,url: " + url);
			// Recording the id is what lets DownloadReceiver react to this download; if enqueue
			// throws, nothing is recorded and a toast is shown instead.
			downloadIds.put(id, 1);
		} catch (Exception e) {
			Toast toast = Toast.makeText(getAppContext(),
					R.string.downloadapk_fail_tip, Toast.LENGTH_LONG);
			toast.show();
		}

	}

	void showInstallNotification(String title, Uri uri) {
		if (uri == null) {
			return;
		}

		if (StringUtils.isEmpty(title)) {
			title = "";
		}
		// The bare Notification only carries the icon, ticker and time into the builder below and
		// is then replaced by the built one.
		Notification n = new Notification();
		n.icon = android.R.drawable.sym_def_app_icon;
		n.tickerText = title;
		n.when = System.currentTimeMillis();

		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		install.setDataAndType(uri, "application/vnd.android.package-archive");

		// Every install notification uses request code 1001 with FLAG_UPDATE_CURRENT, so they
		// share one PendingIntent whose target Uri is replaced by the latest call.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1001,
				install, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = new Notification.Builder(this);
		// Channels exist only from Android 8; calling createNotificationChannel again with the
		// same id is allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(
					"apk_download", "下载", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("apk_download");
		}
		n = builder.setSmallIcon(n.icon).setTicker(n.tickerText).setWhen(n.when)
				.setContentTitle(title).setContentText("育龟答疑下载完成，点击安装").setContentIntent(contentIntent).build();

		// A fresh id from nextNotifyId keeps each install notification separate instead of
		// replacing the last one.
		notificationManager.notify(nextNotifyId(), n);
	}

	private int nextNotifyId() {
		return ++notifyCounter;
	}

	public static int getVersionCode(Context context) {
		// Returns 1 if the package info lookup throws.
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Logger.debugWithTrace("getAppVersionCode", "Exception", e);
		}
		return versionCode;
	}

	public static String getMetaDataValue(Context context,
			String metaDataKeyName) {
		// "0" is returned when the context or key is missing, when the app has no metadata or no
		// such key, or when the package lookup fails; otherwise the value's toString is returned.
		String metaDataValue = "0";
		if (context == null || TextUtils.isEmpty(metaDataKeyName)) {
			return metaDataValue;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						Object value = applicationInfo.metaData.get(metaDataKeyName);
						if (value != null) {
							metaDataValue = value.toString();
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return metaDataValue;
	}

	final void showSimpleNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.app_icon)
				.setContentTitle("最简单的Notification")
				.setContentText("只有小图标、标题、内容");
		Notification notification = mBuilder.build();
		// The fixed id 1 means each call replaces the previous simple notification.
		notificationManager.notify(1, notification);
	}

	private static String readUserIdFromPrefs() {
		Logger.debug("BaseApplication", "getUserIdFromSp ");
		// Requires appContext or prefs to be set; the same fallback is repeated in the other two
		// readers.
		if (prefs == null && appContext != null) {
			prefs = appContext.getSharedPreferences(
					"pets_pref", 0);
		}
		return prefs.getString("userId", null);
	}

	private static String readTokenFromPrefs() {
		Logger.debug("BaseApplication", "getTokenFromSp ");
		if (prefs == null && appContext != null) {
			prefs = appContext.getSharedPreferences(
					"pets_pref", 0);
		}
		return prefs.getString("token", null);
	}

	private static String readShopCookieFromPrefs() {
		Logger.debug("BaseApplication", "getShopCookieFromSp ");
		if (prefs == null && appContext != null) {
			prefs = appContext.getSharedPreferences(
					"pets_pref", 0);
		}
		return prefs.getString("shoppingcookie", null);
	}

}
