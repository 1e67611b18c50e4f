/*
 * Handles the long-press menu for one pet. The first item opens the edit screen through an
 * implicit intent carrying the pet; any other item asks the activity to confirm deletion.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvetix.tortoise.common.model.PetInfo;

class PetMenuListener implements DialogInterface.OnClickListener {

    final PetArchivesActivity.ItemLongClickListener menu;
	private final PetInfo pet;
	PetMenuListener(PetArchivesActivity.ItemLongClickListener menu, PetInfo pet) {
	    this.menu=menu;
	    this.pet=pet;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent("com.talvetix.tortoise.EDITPETS");
			intent.putExtra("petinfo", pet);
			menu.activity.startActivity(intent);
		} else {
			menu.activity.confirmDelete(pet);
		}
	}
}
