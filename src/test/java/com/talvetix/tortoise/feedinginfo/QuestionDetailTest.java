/*
 * Robolectric tests that drive the question detail screen and check both its views and what the
 * server stores. setUp starts a fresh process, saves a login, opens the multi-entry database and
 * posts a question through AskFeedingQuestionTest.ask. Each test then reuses the returned intent
 * and its feedid extra. Tests launch the screen from that intent, click its views and dialog
 * buttons, and call AppHost.settle where work has to finish before they assert. They then read the
 * server directly through http with the X-PETSNS-Token header. expertReplies signs in a second
 * account, so replies come from someone other than the question's owner.
 */
package com.talvetix.tortoise.feedinginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.database.FeedInfoDbHelper;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.shop.ui.ShoppingCartActivity;
import com.talvetix.tortoise.ui.imagechose.MediaChoseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Feeds;
import standin.SnsAccounts;

/** The question detail (QuestionDetailActivity): report, replies, comment, report images, goods, delete. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {
	/**
	 * Base of the sns API used for direct checks; it ends in a slash, so paths such as
	 * feed/detail/ are appended without one.
	 */
	static final String SNS = "http://help.service.example:8080/sns/v1/";
	Intent open;
	String feedId;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		AppHost.saveLogin("feeding-detail");
		MutiEntryDbHelper.getInstance().getSQLiteDatabase();
		open = AskFeedingQuestionTest.ask("龟不吃东西怎么办");
		// The feed id ties every check to this one question: report URLs, server paths and local
		// database lookups.
		feedId = open.getStringExtra("feedid");
	}

	/** A request to the stand-in as another client would send it; returns the body. */
	static String http(String method, String url, String header, String value, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty(header, value);
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The expert replies to the question from his own client. */
	void expertReplies(String text) throws Exception {
		// The token comes from a separate WeChat-style login of another account, so the server
		// records the comment as that account's reply, not the owner's.
		String token = SnsAccounts.wxLogin("feeding-expert").getString("token");
		http("POST", SNS + "feed/addcomment", "X-PETSNS-Token", token,
				new JSONObject().put("feedId", feedId).put("text", text).toString());
	}

	static View questionRow(Activity detail) {
		// getChildAt counts only laid-out children, so index 0 is the question row only while the
		// list's first item is on screen.
		return ((ListView) detail.findViewById(R.id.message_list)).getChildAt(0);
	}

	@Test
	public void showsTheQuestionAndItsReport() {
		Activity detail = AppHost.launch(open);
		assertTrue(AppHost.visibleTexts(detail).contains("龟不吃东西怎么办"));
		// The question row's WebView is expected to have loaded the report edit page for exactly
		// this feed id.
		assertEquals("http://help.service.example:8080/sns/feedreport/edit?feedId=" + feedId,
				shadowOf((WebView) questionRow(detail).findViewById(R.id.webview_detail)).getLastLoadedUrl());
		// The owner sees the right-hand button that ownerDeletesTheQuestion uses to delete, while
		// the goods button stays hidden until a report with goods exists.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.right_btn).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_add_goods).getVisibility());
	}

	@Test
	public void repliesLoadFromTheServerAndOnPullToRefresh() throws Exception {
		expertReplies("先看看水温够不够");
		// With needQueryServer set, the reply posted from the expert's client must appear after
		// launch.
		Activity detail = AppHost.launch(new Intent(open).putExtra("needQueryServer", true));
		assertTrue(AppHost.visibleTexts(detail).contains("先看看水温够不够"));
		// a report page that fails to load gives way to the question row's empty view, after a reply row was bound
		ListView list = (ListView) detail.findViewById(R.id.message_list);
		WebView report = (WebView) questionRow(detail).findViewById(R.id.webview_detail);
		list.getAdapter().getView(1, null, list);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the failing URL passed is the page the view last
		// loaded.
		shadowOf(report).getWebViewClient().onReceivedError(report, -2, "offline", shadowOf(report).getLastLoadedUrl());
		assertEquals(View.GONE, report.getVisibility());
		assertEquals(View.VISIBLE, questionRow(detail).findViewById(R.id.productdetail_null).getVisibility());

		expertReplies("再泡个温水澡");
		PtrFrameLayout pull = (PtrFrameLayout) detail.findViewById(R.id.message_refresh_layout);
		// The header's scroll animation re-posts itself at a frozen clock: run it without animation.
		pull.setDurationToCloseHeader(0);
		// autoRefresh(true, 0) starts the refresh at once; settle then lets the request and list
		// update finish before the new reply is looked for.
		pull.autoRefresh(true, 0);
		AppHost.settle();
		assertTrue(AppHost.visibleTexts(detail).contains("再泡个温水澡"));
	}

	@Test
	public void commentIsSentAndShownButNotWhenEmpty() throws Exception {
		Activity detail = AppHost.launch(open);
		detail.findViewById(R.id.btn_add_comment).performClick();
		// The dialog's neutral button sends the comment; with the text left empty it must show the
		// empty-content tip instead.
		ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
		assertEquals(detail.getString(R.string.comment_content_empty_tip), ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.btn_add_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.note_edit)).setText("谢谢医生");
		dialog.findViewById(R.id.neutralButton).performClick();
		AppHost.settle();
		assertTrue(AppHost.visibleTexts(detail).contains("谢谢医生"));
		// Reading the feed back with the owner's token shows the comment reached the server, not
		// only the list.
		assertTrue(http("GET", SNS + "feed/detail/" + feedId, "X-PETSNS-Token", BaseApplication.getToken(), null)
				.contains("谢谢医生"));
	}

	@Test
	public void chosenImagesAreUploadedIntoTheReport() throws Exception {
		Activity detail = AppHost.launch(open);
		detail.findViewById(R.id.btn_add_img).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(MediaChoseActivity.class.getName(), chooser.getComponent().getClassName());
		// The chooser is asked for a crop width of 480 when started from this screen.
		assertEquals(480, chooser.getIntExtra("crop_image_w", 0));

		File photo = new File(detail.getCacheDir(), "shell.jpg");
		// A real 64x48 JPEG is written so the upload has a decodable image file.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(photo.getPath());
		// The result is delivered as the chooser returns it: a string list of paths under "data".
		shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
		AppHost.settle();
		String report = http("GET", SNS + "feed/report/" + feedId, "X-PETSNS-Token", BaseApplication.getToken(), null);
		// The stored sourceId must be 32 lowercase hex characters followed by .jpg; the report
		// body is the failure message, so a mismatch shows what the server held.
		assertTrue(report, new JSONObject(report).getJSONObject("feedReport").getString("sourceId").matches("[0-9a-f]{32}\\.jpg"));
	}

	@Test
	public void reportGoodsGoToTheTemporaryCart() throws Exception {
		// A report carrying goods is written on the server before launch, so the goods button has
		// something to show.
		Feeds.writeReport(feedId, "可能是温度太低", "提高水温", "复合维生素", "1,2", "2,1");
		((ServerApi) LogicRegistry.initModules(AppHost.context()).getModule(ServerApi.class))
				.shopLogin(BaseApplication.getToken(), BaseApplication.getCurrentUserId());
		// The shop login through the ServerApi module gives the app the shop cookie that the cart
		// check sends; settle lets it finish before the screen opens.
		AppHost.settle();
		Activity detail = AppHost.launch(open);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_add_goods).getVisibility());

		detail.findViewById(R.id.btn_add_goods).performClick();
		AppHost.settle();
		Intent cart = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
		// The TEMP extra set to 1 tells the cart screen to show the temporary cart.
		assertEquals(1, cart.getIntExtra("TEMP", 0));
		String shown = http("GET", "http://shop.service.example/index.php?controller=simple&action=showCart&tempcart=1&format=json",
				"Cookie", BaseApplication.getShopCookie(), null);
		// The temporary cart must report a count of 3; the raw JSON is the failure message.
		assertEquals(shown, 3, new JSONObject(shown).getInt("count"));
	}

	@Test
	public void ownerDeletesTheQuestion() throws Exception {
		Activity detail = AppHost.launch(open);
		detail.findViewById(R.id.right_btn).performClick();
		// The neutral button of the confirmation dialog confirms the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
		AppHost.settle();
		assertTrue(detail.isFinishing());
		// The local row is gone, and the server's detail answer for the deleted feed carries
		// retCode 1.
		assertNull(FeedInfoDbHelper.getInstance().getFeedById(feedId));
		assertTrue(http("GET", SNS + "feed/detail/" + feedId, "X-PETSNS-Token", BaseApplication.getToken(), null)
				.contains("\"retCode\":1"));
	}
}
