/*
 * Opens the case detail screen when a row of the search adapter is tapped. It passes the stored
 * FeedingCase to FeedingInfoCaseDetailActivity under the "feedcaseinfo" extra and starts that
 * screen from the adapter's activity.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Intent;
import android.view.View;

import com.talvetix.tortoise.common.model.FeedingCase;

class CaseDetailClickListener implements View.OnClickListener {

	final NewFeedingInfoQuestionActivity.SearchAdapter owner;
	private final FeedingCase caseInfo;
	
	CaseDetailClickListener(
    		NewFeedingInfoQuestionActivity.SearchAdapter nFIQA_,
    		FeedingCase caseInfo) {
		this.owner = nFIQA_;
	    this.caseInfo = caseInfo;
    }

	@Override
	public void onClick(View v) {
	    // A row built with a null case ignores taps.
	    if (caseInfo != null) {
	    	Intent intent = new Intent(owner.activity, FeedingInfoCaseDetailActivity.class);
	    	intent.putExtra("feedcaseinfo", caseInfo);
	    	owner.activity.startActivity(intent);
	    }
    }
}
