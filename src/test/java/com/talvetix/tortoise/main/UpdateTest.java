package com.talvetix.tortoise.main;

import static org.junit.Assert.assertEquals;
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
		return ((TextView) dialog.findViewById(R.id.message_text)).getText().toString();
	}

	@Test
	public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		SnsAccounts.setVersion(2, "新增喂养提醒", false);
		AppHost.saveLogin("update-user");
		Activity main = AppHost.start();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("新增喂养提醒", message(offer));

		offer.findViewById(R.id.neutralButton).performClick();
		Activity login = AppHost.follow(main);
		assertTrue(login instanceof LoginActivity);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The system's download app reports the download it was given as complete.
		Application app = (Application) AppHost.context();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long id;
		try (Cursor queued = downloads.query(new DownloadManager.Query())) {
			assertTrue(queued.moveToFirst());
			assertEquals("http://help.service.example:8080/sns/apk/tortoise.apk",
					queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
			id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
		}
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		AppHost.settle();

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
		Dialog install = ShadowDialog.getLatestDialog();
		assertEquals(login.getString(R.string.version_download_finish_msg), message(install));
		install.findViewById(R.id.neutralButton).performClick();
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertTrue(installer.getData().getPath().endsWith("quzone.apk"));
		assertTrue(main.isFinishing());
	}
}
