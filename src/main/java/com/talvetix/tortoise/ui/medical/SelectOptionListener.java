package com.talvetix.tortoise.ui.medical;

import android.content.DialogInterface;

/**
 * Dialog button handler that deletes one picture and then closes the dialog.
 */
class SelectOptionListener implements DialogInterface.OnClickListener{
	final NewMedicalQuestionActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which){
		// The position is shifted by one: position 0 calls deletePic(1).
		activity.deletePic(index + 1);
		dialog.dismiss();
	}

	SelectOptionListener(NewMedicalQuestionActivity indent, int position) {
		activity = indent;
		index = position;
	}
	private final int index;
}
