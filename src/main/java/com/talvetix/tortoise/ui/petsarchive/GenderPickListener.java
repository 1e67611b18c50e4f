/*
 * Writes the gender chosen in a two-item dialog into the form field and into the pet being edited,
 * then closes the dialog.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.content.DialogInterface;

class GenderPickListener implements DialogInterface.OnClickListener {

    final NewArchiveActivity activity;
	GenderPickListener(NewArchiveActivity activity) {
	    this.activity=activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.genderEdit.setText("公");
		} else {
			activity.genderEdit.setText("母");
		}
		activity.petInfo.setSex(activity.genderEdit.getText().toString());
		dialog.cancel();
	}
}
