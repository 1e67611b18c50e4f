/*
 * Tests of the HTTP manager base: which result code and data a ResponseListener receives for
 * success, refusal, not-found, unreachable and unnamed statuses, and how a version answer reaches
 * open screens. Requests complete on worker threads, so Answers queues each response and next
 * blocks until one arrives. Probe is a minimal HttpManager whose URL comes from its params and
 * whose parsing returns the raw body. This lets the test aim the base class at any address.
 * screensShowing maps showing dialogs back to the activities that own them.
 */
package com.talvetix.tortoise.frameworkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.feed.FeedHttpManager;
import com.talvetix.tortoise.common.model.BlogFeedResult;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.HttpManager;
import com.talvetix.tortoise.frameworkbase.net.http.HttpRequest2.HttpMethod;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.ui.profile.SettingsActivity;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SnsAccounts;

@RunWith(RobolectricTestRunner.class)
public class FrameworkBaseTest {
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
	}

	/** What a request's listener is handed, in order (it runs on the request's worker thread). */
	static class Answers implements ResponseListener {
		/**
		 * A LinkedBlockingQueue passes responses from the worker thread to the test thread in
		 * arrival order.
		 */
		private final BlockingQueue<ApiResponse> answers = new LinkedBlockingQueue<ApiResponse>();

		@Override
		public void onLoading(boolean on) {
		}

		@Override
		public void onResponse(int requestType, ApiResponse response) {
			answers.add(response);
		}

		ApiResponse next() throws InterruptedException {
			// Waits at most 30 seconds; a null from poll becomes an assertion failure instead of a
			// hung test.
			ApiResponse response = answers.poll(30, TimeUnit.SECONDS);
			assertNotNull("no answer", response);
			return response;
		}
	}

	/** A GET of the url in params; its "parsing" hands back the body. */
	static class Probe extends HttpManager {
		void get(String url, ResponseListener listener) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("url", url);
			// Request type 1 is ignored by every override below; the URL travels in the params
			// map.
			executeRequest(1, params, true, listener);
		}

		@Override
		protected HttpMethod getHttpMethod(int requestType) {
			return HttpMethod.GET;
		}

		@Override
		protected String buildUrl(int requestType, Map<String, Object> params) {
			return (String) params.get("url");
		}

		@Override
		protected String buildBody(int requestType, Map<String, Object> params) {
			return null;
		}

		@Override
		protected Object processData(int requestType, Map<String, Object> params, ApiResponse response) {
			// Even though this returns the body, the tests expect getData to be null for NotFound
			// and unnamed codes, so the base does not hand back parsed data for those answers.
			return response.getBody();
		}
	}

	@Test
	public void resultCodesReachTheListenerWithDataOnlyOn200() throws Exception {
		FeedHttpManager feeds = new FeedHttpManager();
		Answers answers = new Answers();
		// No token header: the sns server refuses; a handled code comes with no data.
		feeds.queryFeedList(268435458, null, 0, null, null, null, 0, 0, 20, answers);
		ApiResponse refused = answers.next();
		assertEquals(ResponseCode.Forbidden, refused.getResultCode());
		assertNull(refused.getData());

		// With the token header the post is stored, and the list (filtered by its JSON body) parsed.
		String me = AppHost.saveLogin("base-codes");
		feeds.addTextFeed(268435457, "第一篇", answers);
		assertEquals(ResponseCode.Succeed, answers.next().getResultCode());
		feeds.queryFeedList(268435458, me, 0, null, null, null, 0, 0, 20, answers);
		ApiResponse listed = answers.next();
		assertEquals(ResponseCode.Succeed, listed.getResultCode());
		assertEquals("第一篇", ((BlogFeedResult) listed.getData()).getFeeds().get(0).getText());
		// Appending "0" gives a user filter with no posts, so the list parses to an empty feed
		// list rather than null.
		feeds.queryFeedList(268435458, me + "0", 0, null, null, null, 0, 0, 20, answers);
		assertEquals(0, ((BlogFeedResult) answers.next().getData()).getFeeds().size());

		Probe probe = new Probe();
		probe.get("http://help.service.example:8080/nothing", answers);
		ApiResponse missing = answers.next();
		assertEquals(ResponseCode.NotFound, missing.getResultCode());
		assertNull(missing.getData());

		// Codes outside the handled set (no connection, a status the enum doesn't name) reach it as -1.
		int closedPort;
		// Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
		// so the later connect is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		probe.get("http://127.0.0.1:" + closedPort + "/", answers);
		assertEquals(ResponseCode.Failed, answers.next().getResultCode());

		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every path with status 503 and a four-byte body, a status that maps to no named
		// ResponseCode.
		busy.createContext("/", ex -> {
			ex.sendResponseHeaders(503, 4);
			ex.getResponseBody().write("busy".getBytes("UTF-8"));
			ex.close();
		});
		busy.start();
		try {
			probe.get("http://127.0.0.1:" + busy.getAddress().getPort() + "/", answers);
			ApiResponse unnamed = answers.next();
			assertEquals(ResponseCode.Failed, unnamed.getResultCode());
			assertNull(unnamed.getData());
		} finally {
			// stop(0) shuts the server down at once, even when the assertions fail.
			busy.stop(0);
		}
	}

	/** The screens showing a dialog with this message. */
	private static Set<Object> screensShowing(String message) {
		Set<Object> owners = new HashSet<Object>();
		// getShownDialogs also lists dialogs already dismissed, hence the isShowing check. A
		// dialog without a message_text view is skipped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView text = (TextView) d.findViewById(R.id.message_text);
			if (d.isShowing() && text != null && message.equals(text.getText().toString())) {
				// A dialog's context wraps the activity that created it, so the base context
				// identifies the owning screen.
				owners.add(((ContextWrapper) d.getContext()).getBaseContext());
			}
		}
		return owners;
	}

	@Test
	public void versionAnswerReachesEveryLiveScreenButNotADestroyedOne() throws Exception {
		AppHost.saveLogin("base-version");
		SnsAccounts.setVersion(2, "新版本说明", false);
		// A SettingsActivity is taken through its whole lifecycle to destroy. The expected set
		// below leaves it out, so a destroyed screen must not show the prompt.
		Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
		Activity settings = AppHost.launch(new Intent(AppHost.context(), SettingsActivity.class));

		// The main screen asks for the version through LoginHttpManager; the answer comes back as
		// a module message that every live screen turns into the update prompt.
		Activity main = AppHost.launch(new Intent("com.talvetix.tortoise.MAIN_ACTIVITY"));
		// Exactly the two live screens show the prompt with the configured update text.
		assertEquals(new HashSet<Object>(Arrays.asList(settings, main)), screensShowing("新版本说明"));
	}
}
