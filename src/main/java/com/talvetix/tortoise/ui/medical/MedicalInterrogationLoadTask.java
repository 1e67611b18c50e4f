/*
 * Loads the cases of type 2 from medicalService into activity.cases, then sends empty message 101
 * so MedicalInterrogationHandler binds them to the adapter.
 */
package com.talvetix.tortoise.ui.medical;

class MedicalInterrogationLoadTask implements Runnable {
	final MedicalInterrogationActivity activity;

	MedicalInterrogationLoadTask(MedicalInterrogationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cases = activity.medicalService
				.getCasesByType(2);
		activity.handler
				.sendEmptyMessage(101);
	}
}
