package com.talvetix.tortoise.ui.petsarchive;

import android.content.DialogInterface;

import com.talvetix.tortoise.BaseApplication;

class ArchiveConfirmListener implements DialogInterface.OnClickListener {

    final NewArchiveActivity activity;
	ArchiveConfirmListener(NewArchiveActivity activity) {
	    this.activity=activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Does nothing for a missing pet or one with no id. Otherwise the pet is deleted for the
		// current user.
		if (activity.petInfo != null && activity.petInfo.getId() != null) {
			String userId = BaseApplication.getCurrentUserId();
			activity.petController.deletePet(userId, activity.petInfo.getId());
		}
	}
}
