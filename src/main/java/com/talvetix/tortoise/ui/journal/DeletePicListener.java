/*
 * Dialog confirm action that removes the picture at a fixed index from the activity's picPaths and
 * redraws the picture slots; an index at or past the list's end does nothing.
 */
package com.talvetix.tortoise.ui.journal;

import android.content.DialogInterface;

class DeletePicListener implements DialogInterface.OnClickListener {
	final NewPetJournalActivity activity;

	private final int picIndex;

	DeletePicListener(NewPetJournalActivity activity, int picIndex) {
		this.activity = activity;
		this.picIndex = picIndex;
	}

	public void onClick(DialogInterface dialog, int which1) {
		if (activity.picPaths != null && activity.picPaths.size() > picIndex) {
			activity.picPaths.remove(picIndex);
			activity.refreshPicViews();
		}
	}
}
