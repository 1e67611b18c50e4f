/*
 * Confirm handler for a delete dialog: it shows the loading indicator, then asks the question
 * service to delete the feed named by the id and extra value given at construction.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final QuestionDetailActivity activity;

    private final String itemId;
    private final String itemExtra;

    ConfirmClickListener(QuestionDetailActivity qda, String itemId, String itemExtra) {
	    this.activity = qda;
	    this.itemId = itemId;
	    this.itemExtra = itemExtra;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showLoading();
		activity.questionService.deleteFeed(itemId, itemExtra);
	}
}
