/*
 * Click handler that opens the feeding-info search screen without passing any extras.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Intent;
import android.view.View;

class FeedingInfoSearchClickListener implements View.OnClickListener {
	final FeedingInfoActivity activity;

	FeedingInfoSearchClickListener(FeedingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, FeedingInfoSearchActivity.class);
		activity.startActivity(intent);
	}
}
