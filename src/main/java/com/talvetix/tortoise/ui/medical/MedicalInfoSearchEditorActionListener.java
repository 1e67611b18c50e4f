/*
 * Starts a search with the current text of the activity's searchEdit when the keyboard's search
 * action fires. It returns true only for IME_ACTION_SEARCH, which marks the event as consumed; any
 * other action is left to default handling.
 */
package com.talvetix.tortoise.ui.medical;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class MedicalInfoSearchEditorActionListener implements TextView.OnEditorActionListener {
	final MedicalInfoSearchActivity activity;

	MedicalInfoSearchEditorActionListener(MedicalInfoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isHandle = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.search(activity.searchEdit.getText().toString());
			isHandle = true;
		}
		return isHandle;
	}

}
