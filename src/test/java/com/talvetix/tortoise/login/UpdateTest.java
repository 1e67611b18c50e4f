package com.talvetix.tortoise.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SnsAccounts;

/** The main screen's version check, the update download and the install offer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private static final String APK_URL = "http://help.service.example:8080/sns/apk/tortoise.apk";

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		AppHost.saveLogin("update-user");
	}

	private static DownloadManager downloads() {
		return (DownloadManager) AppHost.context().getSystemService(Context.DOWNLOAD_SERVICE);
	}

	private static Intent nextScreen() {
		return shadowOf((Application) AppHost.context()).getNextStartedActivity();
	}

	private static String message(Dialog d) {
		return ((TextView) d.findViewById(R.id.message_text)).getText().toString();
	}

	private static void assertInstalls(Intent install, String apk) {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk, install.getData().toString());
	}

	@Test
	public void aForcedUpdateIsDownloadedAndOfferedForInstall() {
		SnsAccounts.setVersion(2, "修复了喂食提醒", true);
		Activity main = AppHost.start();

		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("修复了喂食提醒", message(update));
		assertEquals(View.GONE, update.findViewById(R.id.positiveButton).getVisibility()); // no cancel
		update.findViewById(R.id.neutralButton).performClick();

		// The login is dropped and the login screen waits for the download.
		assertTrue(main.isFinishing());
		Activity login = AppHost.follow(main);
		assertTrue(login instanceof LoginActivity);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(AppHost.context().getSharedPreferences("pets_pref", 0).contains("userId"));
		Cursor queued = downloads().query(new DownloadManager.Query());
		assertTrue(queued.moveToFirst());
		assertEquals(APK_URL, queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
		long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
		String apk = queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

		AppHost.context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		AppHost.settle();

		NotificationManager notifications = (NotificationManager) AppHost.context()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertInstalls(nextScreen(), apk);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals(login.getString(R.string.version_download_finish_msg), message(offer));
		offer.findViewById(R.id.neutralButton).performClick();
		assertInstalls(nextScreen(), apk);
	}

	@Test
	public void anOptionalUpdateMayBeDeclined() {
		SnsAccounts.setVersion(2, "", false);
		Activity main = AppHost.start();

		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.updateversion_msg), message(update));
		update.findViewById(R.id.positiveButton).performClick();

		assertFalse(update.isShowing());
		assertFalse(main.isFinishing());
		assertNull(nextScreen());
		assertFalse(downloads().query(new DownloadManager.Query()).moveToFirst());
		assertTrue(AppHost.context().getSharedPreferences("pets_pref", 0).contains("userId"));
	}
}
