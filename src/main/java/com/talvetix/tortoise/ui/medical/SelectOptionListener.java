package com.talvetix.tortoise.ui.medical;

import android.content.DialogInterface;

/**
 * The pet chooser's "create archive" button: opens the add-pet dialog, its hint numbered after
 * the existing pets, and then closes the chooser.
 */
class SelectOptionListener implements DialogInterface.OnClickListener{
	final NewMedicalQuestionActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which){
		// With two pets the hint proposes the third.
		activity.showAddPetDialog(index + 1);
		dialog.dismiss();
	}

	SelectOptionListener(NewMedicalQuestionActivity indent, int position) {
		activity = indent;
		index = position;
	}
	private final int index;
}
