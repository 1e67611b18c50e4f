/*
 * Saves the given question record as a feed entry for the current user through medicalRepository,
 * on its own thread. run sends no message back to the activity.
 */
package com.talvetix.tortoise.ui.medical;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.BlogBean;

class NewMedicalQuestionSaveThread extends Thread {
	final NewMedicalQuestionActivity activity;
	private final BlogBean questionRecord;

	NewMedicalQuestionSaveThread(NewMedicalQuestionActivity activity,
			BlogBean questionRecord) {
		super();
		this.activity = activity;
		this.questionRecord = questionRecord;

	}

	@Override
	public void run() {

		activity.medicalRepository.addFeed(BaseApplication.getCurrentUserId(),
				questionRecord);
	}

}
