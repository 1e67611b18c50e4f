/*
 * Handles the confirm button of a delete dialog by removing the given pet for the current user
 * through the archive activity's service.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.content.DialogInterface;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.PetInfo;

class DeletePetListener implements DialogInterface.OnClickListener {

    final PetArchivesActivity activity;
	private final PetInfo pet;
	DeletePetListener(PetArchivesActivity activity, PetInfo pet) {
	    this.activity=activity;
	    this.pet=pet;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A pet without an id is skipped silently.
		if (pet.getId() != null) {
			String userId = BaseApplication.getCurrentUserId();
			activity.archiveService.deletePet(userId, pet.getId());
		}
	}
}
