/*
 * Click handler for the search results list that opens the tapped case in the detail screen,
 * flagged as coming from the feeding-info list.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetix.tortoise.common.model.FeedingCase;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final FeedingInfoSearchActivity activity;

	SearchItemClickListener(FeedingInfoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// 跳转到详细内容
		FeedingCase feedcase = activity.adapter.getItems().get(position);
		if (feedcase != null) {
			Intent intent = new Intent(activity, FeedingInfoCaseDetailActivity.class);
			intent.putExtra("feedcaseinfo", feedcase);
			intent.putExtra("isFromFeedInfo", true);
			activity.startActivity(intent);
		}
	}
}
