/*
 * Reacts to finished edits in the search box. An empty keyword hides the result panel and empties
 * the adapter; any other keyword also hides the panel and starts searchAsync with that keyword.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talvetix.tortoise.util.StringUtils;

class SearchTextWatcher2 implements TextWatcher {

	final NewFeedingInfoQuestionActivity activity;

	SearchTextWatcher2(NewFeedingInfoQuestionActivity newFeedingInfoQuestionActivity) {
		this.activity = newFeedingInfoQuestionActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString();
		if (StringUtils.isEmpty(keyword)) {
			activity.searchResultLayout.setVisibility(View.GONE);
			// The adapter is checked first because it may not exist before the first search.
			if (activity.searchAdapter != null) {
				activity.searchAdapter.setItems(null);
				activity.searchAdapter.notifyDataSetChanged();
			}
		} else {
			activity.searchResultLayout.setVisibility(View.GONE);
			activity.searchAsync(keyword);
		}
	}
};
