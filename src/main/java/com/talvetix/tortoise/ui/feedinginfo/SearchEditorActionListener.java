/*
 * Keyboard-action handler for the search box. It reacts only to the search action.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talvetix.tortoise.util.StringUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final FeedingInfoSearchActivity activity;

	SearchEditorActionListener(FeedingInfoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
		boolean ret = false;
		if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
			Editable e = activity.searchEdit.getEditableText();
			String keyword = e.toString();
			// Blank text starts no search, but the keyboard is still hidden and the action still
			// counts as handled. Any other action returns false and is left to default handling.
			if (!StringUtils.isEmpty(keyword)) {
				activity.doSearch(keyword);
			}
			activity.hideKeyboard(activity.searchEdit);
			ret = true;
		}
		return ret;
	}
}
