/*
 * Opens MedicalCaseDetailActivity for a tapped case in the interrogation list. It passes the
 * FeedingCase under "medicalcaseinfo" and sets "isFromMedicalInfo" to true. Tapping position 1
 * opens item 0.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetix.tortoise.common.model.FeedingCase;

class MedicalInterrogationItemClickListener implements AdapterView.OnItemClickListener {
	final MedicalInterrogationActivity activity;

	MedicalInterrogationItemClickListener(
			MedicalInterrogationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list has one header row before the cases
		FeedingCase medicalInfo = activity.caseAdapter.getItems().get(position
				- 1);
		// A null entry opens nothing.
		if (medicalInfo != null) {
			Intent intent = new Intent(activity,
					MedicalCaseDetailActivity.class);
			intent.putExtra("medicalcaseinfo", medicalInfo);
			intent.putExtra("isFromMedicalInfo", true);
			activity.startActivity(intent);
		}
	}

}
