/*
 * Dialog click handler with an empty body, for buttons that need no action beyond the dialog's own
 * handling.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {

    final PetArchivesActivity activity;
	NoopDialogListener(PetArchivesActivity activity) {
	    this.activity=activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
