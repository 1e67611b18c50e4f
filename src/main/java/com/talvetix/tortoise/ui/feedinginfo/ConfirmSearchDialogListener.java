/*
 * Dialog click handler that builds a blog entry from the search screen's current keyword, with
 * null as the second argument, and submits it, whichever button was pressed.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.DialogInterface;

class ConfirmSearchDialogListener implements DialogInterface.OnClickListener {
	final FeedingInfoSearchActivity activity;

	ConfirmSearchDialogListener(FeedingInfoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.submitBlog(activity.buildBlog(activity.keyword, null));
	}
}
