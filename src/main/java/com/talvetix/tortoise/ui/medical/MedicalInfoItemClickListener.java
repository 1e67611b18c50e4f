/*
 * Opens MedicalCaseDetailActivity for a tapped search result. It passes the FeedingCase from the
 * activity's caseAdapter under "medicalcaseinfo" and sets "isFromMedicalInfo" to true. The
 * position is used directly as the list index, so the list must have no header rows. A null entry
 * opens nothing.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetix.tortoise.common.model.FeedingCase;

class MedicalInfoItemClickListener implements AdapterView.OnItemClickListener {
	final MedicalInfoSearchActivity activity;

	MedicalInfoItemClickListener(MedicalInfoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FeedingCase medicalInfo = activity.caseAdapter.getItems().get(position);
		if (medicalInfo != null) {
			Intent intent = new Intent(activity,
					MedicalCaseDetailActivity.class);
			intent.putExtra("medicalcaseinfo", medicalInfo);
			intent.putExtra("isFromMedicalInfo", true);
			activity.startActivity(intent);
		}
	}

}
