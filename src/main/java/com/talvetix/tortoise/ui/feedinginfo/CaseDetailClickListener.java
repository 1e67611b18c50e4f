package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Intent;
import android.view.View;

import com.talvetix.tortoise.common.model.FeedCaseInfo;

class CaseDetailClickListener implements View.OnClickListener {

	final NewFeedingInfoQuestionActivity.SearchAdapter owner;
	private final FeedCaseInfo caseInfo;
	
	CaseDetailClickListener(
    		NewFeedingInfoQuestionActivity.SearchAdapter nFIQA_,
    		FeedCaseInfo caseInfo) {
		this.owner = nFIQA_;
	    this.caseInfo = caseInfo;
    }

	@Override
	public void onClick(View v) {
	    if (caseInfo != null) {
	    	Intent intent = new Intent(owner.activity, FeedingInfoCaseDetailActivity.class);
	    	intent.putExtra("feedcaseinfo", caseInfo);
	    	owner.activity.startActivity(intent);
	    }
    }
}
