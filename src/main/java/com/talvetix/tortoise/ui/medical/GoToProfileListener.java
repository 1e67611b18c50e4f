/*
 * Dialog button handler that opens MyProfileActivity from the template chooser, ignoring which
 * button was pressed.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvetix.tortoise.ui.profile.MyProfileActivity;

class GoToProfileListener implements DialogInterface.OnClickListener {
	final ChooseMedicalTempletActivity activity;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i=new Intent();
		i.setClass(activity, MyProfileActivity.class);
		// Marks the profile screen as opened from the medical flow.
		i.putExtra("requestFromMedical", true);
		activity.startActivity(i);
	}
	
	GoToProfileListener(ChooseMedicalTempletActivity indent) {
		activity=indent;
	}
}
