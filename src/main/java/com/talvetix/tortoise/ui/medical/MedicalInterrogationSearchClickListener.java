/*
 * Opens MedicalInfoSearchActivity from the interrogation screen when the attached view is clicked.
 * No extras are added to the intent.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Intent;
import android.view.View;

class MedicalInterrogationSearchClickListener implements View.OnClickListener {
	final MedicalInterrogationActivity activity;

	MedicalInterrogationSearchClickListener(
			MedicalInterrogationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				MedicalInfoSearchActivity.class);
		activity.startActivity(intent);
	}

}
