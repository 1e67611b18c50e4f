/*
 * A background thread that empties the activity's uploadedImages list, then hands
 * selectedImagePaths to the report service for upload.
 */
package com.talvetix.tortoise.ui.feedinginfo;

class ClearAndLoadThread extends Thread {

	final QuestionDetailActivity activity;

    ClearAndLoadThread(QuestionDetailActivity questionDetailActivity) {
	    this.activity = questionDetailActivity;
    }

	@Override
	public void run() {
		activity.uploadedImages.clear();
		activity.reportService.uploadImages(activity.selectedImagePaths);
	}
}
