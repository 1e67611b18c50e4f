/*
 * Handles the add-suggestion dialog's ok button. Empty input shows a toast; any other text becomes
 * a feed through buildSuggestion and is sent by submitSuggestion.
 */
package com.talvetix.tortoise.ui.profile;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.talvetix.tortoise.util.StringUtils;

class SuggestDialogListener implements DialogInterface.OnClickListener {
	
	final SuggestListActivity activity;
	private final EditText suggestInput; 

	SuggestDialogListener(SuggestListActivity activity,
			EditText suggestInput) {
		this.activity = activity;
		this.suggestInput = suggestInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The text is not trimmed, so input of only spaces passes this check and is submitted.
		if (StringUtils.isEmpty(suggestInput.getText().toString())) {
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		} else {
			activity.submitSuggestion(activity
					.buildSuggestion(suggestInput.getText().toString()));
		}

	}
}
