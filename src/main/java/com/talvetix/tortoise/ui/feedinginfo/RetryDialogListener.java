/*
 * Dialog click handler that asks the search screen to retry, whichever button was pressed.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
	final FeedingInfoSearchActivity activity;

	RetryDialogListener(FeedingInfoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.retry();
	}
}
