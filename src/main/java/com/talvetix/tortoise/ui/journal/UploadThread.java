/*
 * Worker that empties uploadedPics before passing all picPaths to uploadService, so the activity's
 * count starts from zero.
 */
package com.talvetix.tortoise.ui.journal;

class UploadThread extends Thread {

	final NewPetJournalActivity activity;
	
	UploadThread(NewPetJournalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uploadedPics.clear();
		activity.uploadService.uploadImages(activity.picPaths);
	}
}
