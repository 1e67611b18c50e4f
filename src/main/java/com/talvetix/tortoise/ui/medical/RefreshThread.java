/*
 * Thread that empties the activity's uploaded image list and then hands the picture paths to the
 * node repository for upload.
 */
package com.talvetix.tortoise.ui.medical;

class RefreshThread extends Thread {
	final NewMedicalQuestionActivity activity;

	@Override
	public void run(){
		this.activity.uploadedImages.clear();
		this.activity.nodeRepository.uploadImages(this.activity.picPaths);
	}

	RefreshThread(NewMedicalQuestionActivity indent) {
		activity = indent;
	}
}
