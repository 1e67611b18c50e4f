/*
 * Handles the choice of a pet from a dialog, then submits the question. With no pictures, it
 * builds a BlogBean from the selected pet and the diseaseNoteEdit text and submits it directly.
 * With pictures, it hands over to uploadAndSubmit. The dialog is cancelled in both cases.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.DialogInterface;

import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.PetInfo;

import java.util.List;

class NewMedicalQuestionChoiceClickListener implements DialogInterface.OnClickListener {
	final NewMedicalQuestionActivity activity;
	/**
	 * A raw list. Each element is cast to PetInfo when it is picked.
	 */
	private final List choices;

	NewMedicalQuestionChoiceClickListener(
			NewMedicalQuestionActivity activity,
			List choices) {
		this.activity = activity;
		this.choices = choices;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {

		// The dialog's item index selects from choices, so the choices must be listed in the same
		// order as the dialog entries.
		activity.selectedPet = (PetInfo) choices
				.get(item);

		if (activity.picPaths == null || activity.picPaths.size() < 1) {
			String diseaseNote = activity.diseaseNoteEdit
					.getText().toString();
			BlogBean bodyContent = activity.buildQuestion(
					null, activity.selectedPet,
					diseaseNote);
			activity.submitQuestion(bodyContent);
		} else {
			activity.uploadAndSubmit();
		}

		dialog.cancel();
	}

}
