/*
 * Watches the search box. It keeps the activity's keyword current and starts a search on every
 * non-empty change.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talvetix.tortoise.util.StringUtils;

class SearchTextWatcher implements TextWatcher {
	final FeedingInfoSearchActivity activity;

	SearchTextWatcher(FeedingInfoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable e) {
		String keyword = e.toString();
		// The keyword is stored on every change, including empty text, so
		// ConfirmSearchDialogListener builds its blog from exactly what is typed.
		activity.keyword = keyword;
		// Clearing the box hides the clear icon and empties the results list without starting a
		// search.
		if (StringUtils.isEmpty(keyword)) {
			activity.clearSearchImg.setVisibility(View.GONE);
			if (activity.adapter != null) {
				activity.adapter.setItems(null);
				activity.adapter.notifyDataSetChanged();
			}
			return;
		}
		activity.clearSearchImg.setVisibility(View.VISIBLE);
		// 执行搜索
		activity.startSearch(keyword);
	}
}
