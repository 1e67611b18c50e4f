/*
 * Handles the confirm button of a dialog whose EditText holds a new pet name. It builds a PetInfo
 * of type 1 for the current user, shows progress and passes the record to petService.addPet. An
 * empty name returns before progress is shown or the service is called.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.DialogInterface;
import android.widget.EditText;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.util.StringUtils;

class NewMedicalQuestionAddClickListener implements
		android.content.DialogInterface.OnClickListener {
	final NewMedicalQuestionActivity activity;
	private final EditText editText;

	NewMedicalQuestionAddClickListener(
			NewMedicalQuestionActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		String name = editText.getText().toString();
		if (StringUtils.isEmpty(name)) {
			return;
		}
		PetInfo petInfo = new PetInfo();
		// The user id is set on the record and is also passed separately to addPet.
		petInfo.setUserId(BaseApplication.getCurrentUserId());
		petInfo.setName(name);
		petInfo.setType(1);
		activity.showProgress();
		activity.petService.addPet(BaseApplication.getCurrentUserId(),
				petInfo);
	}
}
