/*
 * Reacts to each edit of the search box after the edit is applied. Empty text hides clearSearchImg
 * and clears the result adapter. Any other text shows clearSearchImg and starts a new search for
 * the whole text. Every keystroke therefore starts a search, and MedicalInfoSearchTask's id check
 * keeps only the newest result.
 */
package com.talvetix.tortoise.ui.medical;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talvetix.tortoise.util.StringUtils;

class MedicalInfoSearchTextWatcher implements TextWatcher {
	final MedicalInfoSearchActivity activity;

	MedicalInfoSearchTextWatcher(MedicalInfoSearchActivity activity) {
		this.activity = activity;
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
			activity.clearSearchImg.setVisibility(View.GONE);
			if (activity.caseAdapter != null) {
				// Passing null drops the shown results. The visibility of the list and of the
				// empty text is left as it was.
				activity.caseAdapter.setItems(null);
				activity.caseAdapter.notifyDataSetChanged();
			}
		} else {
			activity.clearSearchImg.setVisibility(View.VISIBLE);
			activity.search(keyword);
		}
	}
}
