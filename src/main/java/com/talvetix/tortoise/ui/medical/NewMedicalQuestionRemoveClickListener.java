/*
 * Removes the picture path at the index captured when the dialog was built, then redraws the
 * picture views. A null list, or an index at or beyond the list size, is ignored.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.DialogInterface;

class NewMedicalQuestionRemoveClickListener implements
		android.content.DialogInterface.OnClickListener {
	final NewMedicalQuestionActivity activity;
	private final int index;

	NewMedicalQuestionRemoveClickListener(NewMedicalQuestionActivity activity,
			int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.picPaths == null || activity.picPaths.size() <= index) {
			return;
		}
		activity.picPaths.remove(index);
		activity.refreshPicViews();
	}

}
