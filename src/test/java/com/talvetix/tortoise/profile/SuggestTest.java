/*
 * Covers the two ways a suggestion is sent: the add dialog on the suggestion list and the feedback
 * screen opened from settings. A suggestion sent either way shows up in the list. The dialog makes
 * no request for empty text, and the feedback screen refuses empty text with a toast.
 */
package com.talvetix.tortoise.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.profile.SettingsActivity;
import com.talvetix.tortoise.ui.profile.SuggestActivity;
import com.talvetix.tortoise.ui.profile.SuggestListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestTest {
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		AppHost.saveLogin("suggest-user");
	}

	/**
	 * Opens the add dialog, types into its note field and confirms with the neutral button;
	 * settling lets the send and the list refresh finish before the caller checks.
	 */
	private static void addInDialog(Activity list, String text) {
		list.findViewById(R.id.feedSuggest_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.note_edit)).setText(text);
		dialog.findViewById(R.id.neutralButton).performClick();
		AppHost.settle();
	}

	@Test
	public void aSuggestionAddedInTheListAppearsInIt() {
		Activity list = AppHost.launch(new Intent(AppHost.context(), SuggestListActivity.class));
		assertTrue(AppHost.visibleTexts(list).contains("还没有提交过意见"));

		addInDialog(list, "希望增加龟粮的营养成分说明");

		ListView shown = (ListView) list.findViewById(R.id.suggestList_lv);
		assertEquals(1, shown.getAdapter().getCount());
		assertEquals("希望增加龟粮的营养成分说明", shown.getAdapter().getItem(0));
		assertEquals(View.GONE, list.findViewById(R.id.null_pager).getVisibility());
	}

	@Test
	public void anEmptySuggestionIsNotSent() {
		Activity list = AppHost.launch(new Intent(AppHost.context(), SuggestListActivity.class));
		// The counter is read first, so an unchanged value shows that the empty dialog made no
		// request.
		long answered = StandInServer.answered();
		addInDialog(list, "");
		assertEquals(answered, StandInServer.answered());
	}

	@Test
	public void feedbackFromSettingsIsSentAndListed() {
		Activity settings = AppHost.launch(new Intent(AppHost.context(), SettingsActivity.class));
		settings.findViewById(R.id.suggest_lay).performClick();
		Activity feedback = AppHost.follow(settings);
		assertTrue(feedback instanceof SuggestActivity);

		EditText text = (EditText) feedback.findViewById(R.id.suggest_publish_et);
		feedback.findViewById(R.id.add_suggest).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		// 300 copies of one character are typed but only 250 stay, so the field caps input at 250
		// and the capped text is what gets sent.
		text.setText(new String(new char[300]).replace('\0', '龟'));
		assertEquals(250, text.getText().length());
		feedback.findViewById(R.id.add_suggest).performClick();
		AppHost.settle();
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());

		// A fresh launch of the list shows the one feedback sent.
		Activity list = AppHost.launch(new Intent(AppHost.context(), SuggestListActivity.class));
		assertEquals(1, ((ListView) list.findViewById(R.id.suggestList_lv)).getAdapter().getCount());
	}
}
