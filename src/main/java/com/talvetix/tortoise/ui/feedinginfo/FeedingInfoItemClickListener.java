/*
 * Click handler for the main feeding-info list that opens the tapped case in the detail screen,
 * flagged as coming from the feeding-info list.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetix.tortoise.common.model.FeedingCase;

class FeedingInfoItemClickListener implements AdapterView.OnItemClickListener {
	final FeedingInfoActivity activity;

	FeedingInfoItemClickListener(FeedingInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * The tapped position is shifted down by one before the adapter's items are indexed, so list
	 * position 1 opens item 0. The case is passed to the detail screen in the "feedcaseinfo"
	 * extra.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转到详细内容
		FeedingCase feedcase = activity.adapter.getItems().get(position - 1);
		if (feedcase != null) {
			Intent intent = new Intent(activity, FeedingInfoCaseDetailActivity.class);
			intent.putExtra("feedcaseinfo", feedcase);
			intent.putExtra("isFromFeedInfo", true);
			activity.startActivity(intent);
		}
	}
}
