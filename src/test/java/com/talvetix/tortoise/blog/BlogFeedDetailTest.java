/*
 * Robolectric tests of the blog feed detail and comment screens, checked both on screen and on the
 * sns server through Sns. Setup starts a fresh process and logs a second account in at the server,
 * whose token posts and comments as someone other than the app's user. loginAndPost saves the app
 * login and posts one feed as that user. openDetail reaches the detail screen by tapping the feed
 * in the list. After each UI action, AppHost.settle runs the pending work before a test asserts on
 * the screen or on what Sns.detail reads back.
 */
package com.talvetix.tortoise.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.ui.homepage.blog.BlogFeedCommentActivity;
import com.talvetix.tortoise.ui.homepage.blog.BlogFeedDetailActivity;
import com.talvetix.tortoise.ui.homepage.blog.BlogFeedListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BlogFeedDetailTest {
	/**
	 * Token of the app's signed-in user, set only by loginAndPost; tests that skip it leave this
	 * null.
	 */
	private String token;
	/**
	 * Token of the second account, set for every test in setUp; its comments and posts come from
	 * outside the app.
	 */
	private String other;
	private String feedId;
	/**
	 * Kept by openDetail so a test can still inspect the list after the detail screen has
	 * finished.
	 */
	private BlogFeedListActivity list;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		other = Sns.token("visitor");
	}

	/** The user signs in and has posted one feed. */
	private void loginAndPost() throws Exception {
		AppHost.saveLogin("blogger");
		token = BaseApplication.getToken();
		feedId = Sns.post(token, "今天晒背", null);
	}

	/** Opens the feed list and taps its first post. */
	private BlogFeedDetailActivity openDetail() {
		list = BlogFeedListTest.openList();
		ListView feeds = (ListView) list.findViewById(R.id.sns_facebook_list);
		// Taps the first row, which the tests expect to be the feed loginAndPost just posted.
		feeds.performItemClick(feeds.getChildAt(0), 0, 0);
		// peek leaves the started intent in Robolectric's queue of started activities, unlike
		// getNextStartedActivity.
		Intent started = shadowOf(list).peekNextStartedActivity();
		assertEquals("com.talvetix.tortoise.BLOG_FEED_DETAIL_ACTIVITY", started.getAction());
		return (BlogFeedDetailActivity) AppHost.follow(list);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void send(BlogFeedDetailActivity detail, String text) {
		((EditText) detail.findViewById(R.id.comment_edittext)).setText(text);
		detail.findViewById(R.id.send_btn).performClick();
		// Settles so the send request and the list refresh finish before the caller asserts.
		AppHost.settle();
	}

	@Test
	public void detailShowsThePostAndItsCommentsAndPullingReloadsThem() throws Exception {
		loginAndPost();
		// Posted before the screen opens, so it can only appear if the detail loads its comments
		// from the server.
		Sns.comment(other, feedId, "好可爱");
		BlogFeedDetailActivity detail = openDetail();
		assertTrue(AppHost.visibleTexts(detail).contains("今天晒背"));
		assertTrue(AppHost.visibleTexts(detail).contains("好可爱"));

		// This comment is added after the screen has loaded, so only the pull-to-refresh can bring
		// it in; the count then covers both comments and reads "2".
		Sns.comment(other, feedId, "再来一张");
		BlogFeedListTest.pullDown(detail.findViewById(R.id.feed_detail_refresh_layout));
		AppHost.settle();
		assertTrue(AppHost.visibleTexts(detail).contains("再来一张"));
		assertEquals("2", text(detail, R.id.sns_comment_count_tv));
	}

	@Test
	public void commentAndReplyReachTheServerAndShow() throws Exception {
		loginAndPost();
		String visitorComment = Sns.comment(other, feedId, "好可爱");
		BlogFeedDetailActivity detail = openDetail();
		// Tapping the comment area shows the bottom input bar that send types into.
		detail.findViewById(R.id.comment_layout).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_comment_layout).getVisibility());
		send(detail, "谢谢");
		assertTrue(AppHost.visibleTexts(detail).contains("谢谢"));

		ListView comments = (ListView) detail.findViewById(R.id.feed_detail_list);
		// Child 0 of the comment list is the post itself, so child 1 is the visitor's comment;
		// tapping it makes the next send a reply to it.
		comments.getChildAt(1).performClick();
		send(detail, "它叫小黑");
		JSONArray stored = Sns.detail(token, feedId).getJSONArray("comments");
		// Stored order is the visitor's comment, the user's own comment, then the reply, so the
		// reply is at index 2 and names the visitor's comment as its target.
		assertEquals(3, stored.length());
		assertEquals("它叫小黑", stored.getJSONObject(2).getString("text"));
		assertEquals(visitorComment, stored.getJSONObject(2).getString("replyCommentId"));
		// the reply shows the replied-to name in colour before its text
		Spanned reply = (Spanned) ((TextView) comments.getAdapter().getView(3, null, comments).findViewById(R.id.sns_msg)).getText();
		// Adapter position 3 is stored comment 2 because position 0 holds the post. The first
		// coloured span must run from 0 up to just before ": " and the reply text, covering only
		// the replied-to name.
		ForegroundColorSpan name = reply.getSpans(0, reply.length(), ForegroundColorSpan.class)[0];
		assertEquals(0, reply.getSpanStart(name));
		assertEquals(reply.toString().indexOf(": 它叫小黑"), reply.getSpanEnd(name));
	}

	@Test
	public void anotherKeepersAvatarAndPostOpenTheirProfile() throws Exception {
		loginAndPost();
		Sns.comment(other, feedId, "好可爱");
		// The visitor's user id is only known from the server's copy of the comment, since the
		// test holds just the visitor's token.
		String visitorId = Sns.detail(token, feedId).getJSONArray("comments").getJSONObject(0).getString("userId");
		BlogFeedDetailActivity detail = openDetail();
		((ListView) detail.findViewById(R.id.feed_detail_list)).getChildAt(1).findViewById(R.id.sns_head).performClick();
		// The avatar tapped belongs to the visitor's comment row, so the profile must carry the
		// visitor's display name.
		Activity profile = AppHost.follow(detail);
		assertEquals("com.talvetix.tortoise.ui.profile.FriendProfileActivity", profile.getClass().getName());
		assertEquals("微信用户" + visitorId, text(profile, R.id.name_tv));

		BlogBean blog = new BlogBean();
		blog.setFeedId(Sns.post(other, "别人的日志", null));
		blog.setUserId(visitorId);
		// A hand-built BlogBean for the visitor's own feed is launched directly. Because the feed
		// is not the app user's, the right button opens its author's profile instead of offering
		// deletion.
		detail = (BlogFeedDetailActivity) AppHost.launch(
				new Intent("com.talvetix.tortoise.BLOG_FEED_DETAIL_ACTIVITY").putExtra("blogBean", blog));
		detail.findViewById(R.id.right_btn).performClick();
		assertEquals("微信用户" + visitorId, text(AppHost.follow(detail), R.id.name_tv));
	}

	@Test
	public void commentingWhenLoggedOutAsksForTheLogin() throws Exception {
		BlogBean blog = new BlogBean();
		blog.setFeedId(Sns.post(other, "别人的日志", null));
		// No login was saved in this test, so the comment tap must start the login screen flagged
		// with requestLogin instead of opening the input bar.
		BlogFeedDetailActivity detail = (BlogFeedDetailActivity) AppHost.launch(
				new Intent("com.talvetix.tortoise.BLOG_FEED_DETAIL_ACTIVITY").putExtra("blogBean", blog));
		detail.findViewById(R.id.comment_layout).performClick();
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.talvetix.tortoise.LOGIN", login.getAction());
		assertTrue(login.getBooleanExtra("requestLogin", false));
	}

	@Test
	public void commentScreenSendsTheComment() throws Exception {
		loginAndPost();
		BlogBean blog = new BlogBean();
		blog.setFeedId(feedId);
		BlogFeedCommentActivity screen = (BlogFeedCommentActivity) AppHost.launch(
				new Intent(AppHost.context(), BlogFeedCommentActivity.class).putExtra("blogBean", blog));
		((EditText) screen.findViewById(R.id.comment_content_et)).setText("加油");
		// The counter shows the typed length: the two characters just entered give "2".
		assertEquals("2", text(screen, R.id.text_size_tv));
		screen.findViewById(R.id.right_btn).performClick();
		AppHost.settle();
		assertTrue(screen.isFinishing());
		assertEquals("加油", Sns.detail(token, feedId).getJSONArray("comments").getJSONObject(0).getString("text"));
	}

	@Test
	public void likeAndUnlikeChangeTheCount() throws Exception {
		loginAndPost();
		BlogFeedDetailActivity detail = openDetail();
		// The first tap likes the feed and the second takes the like back; the server count is
		// checked between them.
		detail.findViewById(R.id.like_layout).performClick();
		AppHost.settle();
		assertEquals("1", text(detail, R.id.sns_liked_count_tv));
		assertEquals(1, Sns.detail(token, feedId).getJSONObject("feed").getInt("likeCount"));

		detail.findViewById(R.id.like_layout).performClick();
		AppHost.settle();
		assertEquals("0", text(detail, R.id.sns_liked_count_tv));
	}

	@Test
	public void deletingOwnPostClosesItAndItLeavesTheList() throws Exception {
		loginAndPost();
		BlogFeedDetailActivity detail = openDetail();
		// On the user's own post the right button opens a confirmation dialog, and its
		// neutralButton confirms the deletion.
		detail.findViewById(R.id.right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
		AppHost.settle();
		assertTrue(detail.isFinishing());
		// The list kept by openDetail must drop the feed without being reopened.
		assertTrue(BlogFeedListTest.feedTexts((ListView) list.findViewById(R.id.sns_facebook_list)).isEmpty());
		// For the deleted feed, the server's detail reply carries retCode 1 in its result object.
		assertEquals(1, Sns.detail(token, feedId).getJSONObject("result").getInt("retCode"));
	}

	@Test
	public void deletingOwnCommentRemovesTheRow() throws Exception {
		loginAndPost();
		// The comment is written with the user's own token, so tapping its row offers a list
		// dialog whose first item deletes it.
		Sns.comment(token, feedId, "写错了");
		BlogFeedDetailActivity detail = openDetail();
		ListView comments = (ListView) detail.findViewById(R.id.feed_detail_list);
		comments.getChildAt(1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		AppHost.settle();
		assertFalse(AppHost.visibleTexts(detail).contains("写错了"));
		assertEquals("0", text(detail, R.id.sns_comment_count_tv));
		JSONObject stored = Sns.detail(token, feedId);
		assertEquals(0, stored.getJSONArray("comments").length());
	}
}
