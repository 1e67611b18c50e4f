/*
 * Editor-action handler for the new-question screen. It submits the current text with a false flag
 * for any action id, including empty text, and returns true so the event counts as handled.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.TextView;

class NewQuestionEditorActionListener implements TextView.OnEditorActionListener {
	final NewFeedingInfoQuestionActivity activity;

	NewQuestionEditorActionListener(NewFeedingInfoQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Editable e = activity.questionEdit.getEditableText();
		String keyword = e.toString();
		activity.submitQuestion(keyword, false);
		return true;
	}
}
