/*
 * Runs the app-update flow under Robolectric. SnsAccounts.setVersion publishes a version number, a
 * message and a forced flag, and starting the main screen then shows an offer dialog. Accepting
 * the offer queues a DownloadManager download and moves to the login screen. The test then sends a
 * DOWNLOAD_COMPLETE broadcast for that download, which leads to a notification, a package-archive
 * view intent and an install dialog. The second test declines an optional update and then meets a
 * forced one, which can only be accepted.
 */
package com.talvetix.tortoise.main;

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

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
	}

	private static String message(Dialog dialog) {
		// The offer dialog and the install dialog both put their text in message_text, so one
		// reader serves both.
		return ((TextView) dialog.findViewById(R.id.message_text)).getText().toString();
	}

	@Test
	public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		// The false flag makes this an optional update, unlike the forced one in the second test.
		SnsAccounts.setVersion(2, "新增喂养提醒", false);
		AppHost.saveLogin("update-user");
		Activity main = AppHost.start();
		Dialog offer = ShadowDialog.getLatestDialog();
		// A non-empty server message is shown as is. With an empty message, as in the second test,
		// the app's own updateversion_msg string is shown instead.
		assertEquals("新增喂养提醒", message(offer));

		// The neutral button accepts the offer. This both queues the download and moves the app to
		// the login screen.
		offer.findViewById(R.id.neutralButton).performClick();
		Activity login = AppHost.follow(main);
		assertTrue(login instanceof LoginActivity);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The system's download app reports the download it was given as complete.
		Application app = (Application) AppHost.context();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long id;
		// A query with no filter returns every download. The first row must be the one just
		// queued, and its id is what the completion broadcast has to carry.
		try (Cursor queued = downloads.query(new DownloadManager.Query())) {
			assertTrue(queued.moveToFirst());
			assertEquals("http://help.service.example:8080/sns/apk/tortoise.apk",
					queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
			id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
		}
		// The broadcast names the download by the id read above, so the app can match it to the
		// download it queued.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		AppHost.settle();

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		// The first intent after completion opens the finished file as a package archive through a
		// content Uri.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", opened.getType());
		assertEquals("content", opened.getData().getScheme());
		Dialog install = ShadowDialog.getLatestDialog();
		assertEquals(login.getString(R.string.version_download_finish_msg), message(install));
		install.findViewById(R.id.neutralButton).performClick();
		// The earlier getNextStartedActivity call removed the first intent, so this one is what
		// the install dialog's button started.
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertTrue(installer.getData().getPath().endsWith("quzone.apk"));
		// Android 7 and later let another app read the file only through a granted content Uri
		assertEquals("content", installer.getData().getScheme());
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// After the installer is started, the main screen left behind at the offer is finishing.
		assertTrue(main.isFinishing());
	}

	@Test
	public void anOptionalUpdateMayBeDeclinedAForcedOneNot() throws Exception {
		SnsAccounts.setVersion(2, "", false);
		AppHost.saveLogin("update-later");
		Activity main = AppHost.start();
		Dialog optional = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.updateversion_msg), message(optional));
		// The positive button declines the offer. The dialog closes, the main screen stays,
		// nothing is started and no download is queued.
		optional.findViewById(R.id.positiveButton).performClick();
		assertFalse(optional.isShowing());
		assertFalse(main.isFinishing());
		Application app = (Application) AppHost.context();
		assertNull(shadowOf(app).getNextStartedActivity());
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		try (Cursor queued = downloads.query(new DownloadManager.Query())) {
			// moveToFirst is false on an empty cursor, which confirms that declining queued
			// nothing.
			assertFalse(queued.moveToFirst());
		}

		SnsAccounts.setVersion(3, "旧版本已停用", true);
		// The main screen is launched again by its action string, so the newly published forced
		// version is checked.
		AppHost.launch(new Intent("com.talvetix.tortoise.MAIN_ACTIVITY"));
		Dialog forced = ShadowDialog.getLatestDialog();
		assertEquals("旧版本已停用", message(forced));
		// With the positive button hidden, the neutral button is the only way out of a forced
		// update.
		assertEquals(View.GONE, forced.findViewById(R.id.positiveButton).getVisibility());
		forced.findViewById(R.id.neutralButton).performClick();
		assertTrue(AppHost.follow(main) instanceof LoginActivity);
		try (Cursor queued = downloads.query(new DownloadManager.Query())) {
			// Only the forced update queued a download, because the optional offer was declined.
			assertTrue(queued.moveToFirst());
		}
	}
}
