/*
 * Robolectric tests of the screen for asking a feeding question. It suggests stored cases while
 * the user types, searches the server from the keyboard, and otherwise publishes the text as a
 * question and opens its detail. openQuestionScreen reaches it through the feeding list, and ask
 * drives it end to end; other tests can reuse both. Published questions are checked in
 * FeedInfoDbHelper by the feedid extra of the detail intent.
 */
package com.talvetix.tortoise.feedinginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.database.FeedInfoDbHelper;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.ui.feedinginfo.FeedingInfoActivity;
import com.talvetix.tortoise.ui.feedinginfo.NewFeedingInfoQuestionActivity;
import com.talvetix.tortoise.ui.feedinginfo.QuestionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Asking a feeding question (NewFeedingInfoQuestionActivity). */
@RunWith(RobolectricTestRunner.class)
public class AskFeedingQuestionTest {
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		AppHost.saveLogin("feeding-ask");
		// Opens the shared database at the start of each test, before any screen or helper reads
		// it.
		MutiEntryDbHelper.getInstance().getSQLiteDatabase();
	}

	/** Opens the question screen the way the feeding list does. */
	static Activity openQuestionScreen() {
		Activity list = AppHost.launch(new Intent(AppHost.context(), FeedingInfoActivity.class));
		list.findViewById(R.id.add_feed_question).performClick();
		// The feeding list finishes itself when it opens the question screen.
		assertTrue(list.isFinishing());
		return AppHost.follow(list);
	}

	/** Asks a question through the screen; returns the intent it starts for the question detail. */
	static Intent ask(String text) {
		Activity ask = openQuestionScreen();
		FeedingCasesTest.type(ask, R.id.autotext, text);
		ask.findViewById(R.id.btn_commit_feeding_question).performClick();
		AppHost.settle();
		return shadowOf(ask).getNextStartedActivity();
	}

	@Test
	public void typingSuggestsCasesAndCommitOpensTheQuestion() {
		FeedingCasesTest.storeCases();
		Activity ask = openQuestionScreen();
		// Committing an empty field starts nothing and keeps the screen open.
		ask.findViewById(R.id.btn_commit_feeding_question).performClick();
		AppHost.settle();
		assertNull(shadowOf(ask).getNextStartedActivity());
		assertFalse(ask.isFinishing());

		FeedingCasesTest.type(ask, R.id.autotext, "巴西龟");
		// The typed text matches a stored case, which appears as a suggestion.
		assertTrue(AppHost.visibleTexts(ask).contains("巴西龟多久喂一次"));

		FeedingCasesTest.type(ask, R.id.autotext, "巴西龟冬天要开加热棒吗");
		ask.findViewById(R.id.btn_commit_feeding_question).performClick();
		AppHost.settle();
		Intent next = shadowOf(ask).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
		// The question is stored locally under the id passed to the detail screen, with text
		// unchanged and cid 5.
		BlogBean stored = FeedInfoDbHelper.getInstance().getFeedById(next.getStringExtra("feedid"));
		assertEquals("巴西龟冬天要开加热棒吗", stored.getText());
		assertEquals(5, stored.getCid());
		assertTrue(ask.isFinishing());
	}

	@Test
	public void keyboardSearchShowsServerCasesOrPublishesTheQuestion() {
		// Pressing search with an empty field must leave no loading dialog up and start no screen.
		Activity ask = AppHost.launch(new Intent(AppHost.context(), NewFeedingInfoQuestionActivity.class));
		((EditText) ask.findViewById(R.id.autotext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.settle();
		assertFalse(FeedingCasesTest.loading());
		assertNull(shadowOf(ask).getNextStartedActivity());

		// Text that matches a server case shows that case in the list and publishes nothing.
		FeedingCasesTest.type(ask, R.id.autotext, "晒背灯");
		((EditText) ask.findViewById(R.id.autotext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.settle();
		assertTrue(AppHost.visibleTexts(ask).contains("晒背灯怎么选"));
		assertNull(shadowOf(ask).getNextStartedActivity());

		// Text with no matching case is published as a question, and its detail screen opens.
		FeedingCasesTest.type(ask, R.id.autotext, "龟壳发白是怎么回事");
		((EditText) ask.findViewById(R.id.autotext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.settle();
		Intent next = shadowOf(ask).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("龟壳发白是怎么回事", FeedInfoDbHelper.getInstance().getFeedById(next.getStringExtra("feedid")).getText());
	}

	@Test
	public void solvedCaseClosesTheQuestionScreen() {
		FeedingCasesTest.storeCases();
		Activity ask = AppHost.launch(new Intent(AppHost.context(), NewFeedingInfoQuestionActivity.class));
		FeedingCasesTest.type(ask, R.id.autotext, "晒背");
		ListView suggestions = (ListView) ask.findViewById(R.id.search_list);
		// The first suggestion for "晒背" is case 3, whose page the detail screen loads in its
		// WebView.
		suggestions.getChildAt(0).performClick();
		Activity detail = AppHost.follow(ask);
		assertEquals(FeedingCasesTest.CASE_URL + "3",
				shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_feedinfo_detail)).getLastLoadedUrl());

		// Marking the case as solved closes the detail screen and the question screen behind it.
		detail.findViewById(R.id.btn_fixed).performClick();
		AppHost.settle();
		assertTrue(detail.isFinishing());
		assertTrue(ask.isFinishing());
	}
}
