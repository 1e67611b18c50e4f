/*
 * Robolectric tests of browsing and searching the feeding cases. storeCases runs the app's own
 * case sync and settles so the cases are stored. The list then shows them, and typing on the
 * search screen filters them locally. Pressing the keyboard's search key asks the server instead,
 * and a search with no result offers to publish the text as a question. type, loading and CASE_URL
 * are shared with the question tests.
 */
package com.talvetix.tortoise.feedinginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.database.FeedInfoDbHelper;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.ui.feedinginfo.FeedingInfoActivity;
import com.talvetix.tortoise.ui.feedinginfo.FeedingInfoCaseDetailActivity;
import com.talvetix.tortoise.ui.feedinginfo.FeedingInfoSearchActivity;
import com.talvetix.tortoise.ui.feedinginfo.QuestionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Browsing and searching the feeding cases (FeedingInfoActivity, FeedingInfoSearchActivity, case detail). */
@RunWith(RobolectricTestRunner.class)
public class FeedingCasesTest {
	/**
	 * Cases are loaded from this prefix followed by the case id.
	 */
	static final String CASE_URL = "http://help.service.example:8080/sns/v1/info/case/";

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		AppHost.saveLogin("feeding-cases");
		MutiEntryDbHelper.getInstance().getSQLiteDatabase();
	}

	/** Stores the stand-in's cases through the sync the main screen starts (DiscoverStore.mergeItems). */
	static void storeCases() {
		((DiscoverStore) LogicRegistry.initModules(AppHost.context()).getModule(DiscoverStore.class))
				.queryInterrogationList(BaseApplication.getCurrentUserId(), BaseApplication.getToken());
		// Settles so the queried cases are merged into storage before a screen reads them.
		AppHost.settle();
	}

	/**
	 * Sets the text and settles, so filters or suggestions driven by the text change are in place.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
		AppHost.settle();
	}

	/** Whether a loading indicator is still up. */
	static boolean loading() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Dialogs that have been shown stay in Robolectric's list, so only a ProgressDialog
			// still showing counts as loading.
			if (d instanceof ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void listShowsStoredFeedingCasesAndTypingFiltersThem() {
		storeCases();
		Activity list = AppHost.launch(new Intent(AppHost.context(), FeedingInfoActivity.class));
		// Stored cases appear on the list, while the case named next is expected to be absent from
		// it.
		assertTrue(AppHost.visibleTexts(list).containsAll(java.util.Arrays.asList("巴西龟多久喂一次", "晒背灯怎么选")));
		assertFalse(AppHost.visibleTexts(list).contains("陆龟腐甲怎么治疗"));

		((View) list.findViewById(R.id.search_edit).getParent()).performClick();
		// The tap goes to the search field's parent, the bar around it, which opens the search
		// screen.
		Activity search = AppHost.follow(list);
		assertTrue(search instanceof FeedingInfoSearchActivity);
		type(search, R.id.search_edit, "晒背");
		assertTrue(AppHost.visibleTexts(search).contains("晒背灯怎么选"));
		assertFalse(AppHost.visibleTexts(search).contains("巴西龟多久喂一次"));
	}

	@Test
	public void keyboardSearchAsksTheServerAndOpensTheCase() {
		Activity search = AppHost.launch(new Intent(AppHost.context(), FeedingInfoSearchActivity.class));
		type(search, R.id.search_edit, "冬眠箱");
		// No stored case matches, so the empty message shows until the server is asked.
		assertTrue(AppHost.visibleTexts(search).contains(search.getString(R.string.shop_search_empty)));

		((EditText) search.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Keyboard search fetches matching cases from the server.
		AppHost.settle();
		assertTrue(AppHost.visibleTexts(search).contains("陆龟冬眠前要做哪些准备"));

		ListView cases = (ListView) search.findViewById(R.id.feed_case_list);
		cases.performItemClick(cases.getChildAt(0), 0, 0);
		Activity detail = AppHost.follow(search);
		assertTrue(detail instanceof FeedingInfoCaseDetailActivity);
		// The first result is case 1. A case opened from search hides the button bar that the
		// question flow uses to mark a case as solved.
		assertEquals(CASE_URL + "1",
				shadowOf((WebView) detail.findViewById(R.id.wv_feedinfo_detail)).getLastLoadedUrl());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_lay).getVisibility());
	}

	@Test
	public void searchWithoutResultOffersToAskTheQuestion() {
		Activity search = AppHost.launch(new Intent(AppHost.context(), FeedingInfoSearchActivity.class));
		type(search, R.id.search_edit, "龟龟不爱吃菜");
		((EditText) search.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.settle();

		// The empty server result shows a dialog, with no loading dialog left up. Its
		// neutralButton publishes the search text as a question, opens its detail, and closes the
		// search screen.
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertFalse(loading());
		offer.findViewById(R.id.neutralButton).performClick();
		AppHost.settle();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("龟龟不爱吃菜", FeedInfoDbHelper.getInstance().getFeedById(next.getStringExtra("feedid")).getText());
		assertTrue(search.isFinishing());
	}
}
