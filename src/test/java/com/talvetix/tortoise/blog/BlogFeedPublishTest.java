/*
 * Robolectric tests of publishing a blog feed. compose opens the publish screen, taps the grid's
 * first cell, and answers the image chooser with the given file paths. It then types the text, so
 * each test only presses the right button and settles. A feed is only posted when the text is not
 * empty and the user has a pet, so the upload tests call addPet first. Results are checked against
 * the server's first page of cid 1 feeds, and uploaded photos are fetched back to check they are
 * JPEG data.
 */
package com.talvetix.tortoise.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.ui.homepage.blog.BlogFeedListActivity;
import com.talvetix.tortoise.ui.homepage.blog.BlogFeedPublishActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlogFeedPublishTest {
	/**
	 * User id returned by saveLogin, which addPet needs to own the pet.
	 */
	private String uid;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		uid = AppHost.saveLogin("blogger");
	}

	/** The user has added a pet, as the new-pet screen does. */
	private void addPet() {
		// The pet is added through the PetService module the app itself registers, then settled so
		// it is stored before publishing.
		PetInfo pet = new PetInfo();
		pet.setPetName("小黑");
		((PetService) LogicRegistry.initModules(AppHost.context()).getModule(PetService.class)).addPet(uid, pet);
		AppHost.settle();
	}

	/** A small real JPEG on the device. */
	private static String photo(String name, int color) throws Exception {
		// A 60 by 40 bitmap of one colour, written as a quality-90 JPEG into the cache directory;
		// the absolute path is what the chooser result carries.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(AppHost.context().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/** Opens the publish screen, picks the photos in the image chooser and types the text. */
	private static BlogFeedPublishActivity compose(String text, String... photos) {
		BlogFeedPublishActivity screen = (BlogFeedPublishActivity) AppHost.launch(
				new Intent(AppHost.context(), BlogFeedPublishActivity.class));
		GridView grid = (GridView) screen.findViewById(R.id.photo_gridView);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.talvetix.tortoise.ui.imagechose.MediaChoseActivity", chooser.getComponent().getClassName());
		// The publish screen must let the chooser pick at most 4 images.
		assertEquals(4, chooser.getIntExtra("max_chose_count", 0));
		// Delivers the chosen paths as the chooser's RESULT_OK reply, as if the user had picked
		// them.
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("data", new ArrayList<String>(Arrays.asList(photos))));
		((EditText) screen.findViewById(R.id.sns_publish_et)).setText(text);
		return screen;
	}

	private static JSONArray serverFeeds() throws Exception {
		// Reads the server's first 20 cid 1 feeds; the tests take index 0 as the feed just
		// published.
		return Sns.call(BaseApplication.getToken(), "POST", "feed/list", "{\"cid\":1,\"count\":20}").getJSONArray("infos");
	}

	@Test
	public void publishUploadsThePhotosAndPostsTheFeed() throws Exception {
		addPet();
		BlogFeedListActivity list = BlogFeedListTest.openList();
		BlogFeedPublishActivity screen = compose("今天晒背", photo("a.jpg", Color.RED), photo("b.jpg", Color.BLUE));
		// Two photos plus the add cell give 3 grid items.
		assertEquals(3, ((GridView) screen.findViewById(R.id.photo_gridView)).getAdapter().getCount());
		screen.findViewById(R.id.right_btn).performClick();
		AppHost.settle();

		assertTrue(screen.isFinishing());
		JSONObject feed = serverFeeds().getJSONObject(0);
		assertEquals("今天晒背", feed.getString("text"));
		assertEquals("小黑", feed.getJSONObject("pet").getString("petName"));
		// sourceId lists the uploaded photo ids separated by commas, one per picked photo.
		String[] ids = feed.getString("sourceId").split(",");
		assertEquals(2, ids.length);
		for (String id : ids) {
			try (InputStream in = new URL("http://photos.example/" + id).openStream()) {
				// 0xFF 0xD8 is the JPEG start-of-image marker, so each stored photo must be the
				// compressed file and not an empty or text body.
				assertEquals(0xFF, in.read());
				assertEquals(0xD8, in.read());
			}
		}
		// The list opened before publishing must show the new feed without being reopened.
		assertEquals(Arrays.asList("今天晒背"), BlogFeedListTest.feedTexts((ListView) list.findViewById(R.id.sns_facebook_list)));
	}

	@Test
	public void aFailedUploadDoesNotStopThePost() throws Exception {
		addPet();
		// a path no file can have (its name is too long): neither read nor copied, its upload fails
		char[] name = new char[300];
		Arrays.fill(name, 'x');
		// Only the path is built; no file is written there.
		String unreadable = new File(AppHost.context().getCacheDir(), new String(name)).getAbsolutePath();
		BlogFeedPublishActivity screen = compose("只剩一张", photo("a.jpg", Color.RED), unreadable);
		screen.findViewById(R.id.right_btn).performClick();
		AppHost.settle();

		assertTrue(screen.isFinishing());
		// The failed upload shows a toast, yet the feed is still posted with the one photo that
		// uploaded.
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		JSONObject feed = serverFeeds().getJSONObject(0);
		assertEquals("只剩一张", feed.getString("text"));
		assertEquals(1, feed.getString("sourceId").split(",").length);
	}

	@Test
	public void publishingChecksTextLengthTextAndPet() throws Exception {
		BlogFeedPublishActivity screen = compose("", photo("a.jpg", Color.RED));
		// Empty text is rejected with a toast before anything is sent.
		screen.findViewById(R.id.right_btn).performClick();
		assertEquals("请添加日志信息", ShadowToast.getTextOfLatestToast());

		// 300 characters are typed; the field keeps only 250, and the counter reports the same
		// 250.
		char[] longText = new char[300];
		Arrays.fill(longText, '龟');
		((EditText) screen.findViewById(R.id.sns_publish_et)).setText(new String(longText));
		assertEquals(250, ((EditText) screen.findViewById(R.id.sns_publish_et)).length());
		assertEquals("250", ((TextView) screen.findViewById(R.id.text_size_tv)).getText().toString());

		screen.findViewById(R.id.right_btn).performClick();
		// With text but no pet, publishing opens the new-pet screen instead of posting, and the
		// server stays empty.
		assertEquals("com.talvetix.tortoise.NEWPETS", shadowOf(screen).getNextStartedActivity().getAction());
		AppHost.settle();
		assertEquals(0, serverFeeds().length());
	}
}
