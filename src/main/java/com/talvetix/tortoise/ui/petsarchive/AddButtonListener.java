/*
 * Handles taps on the feed fragment's add button by opening a new-entry screen, chosen by the
 * fragment's mode field.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.content.Intent;
import android.view.View;

import com.talvetix.tortoise.ui.journal.NewPetJournalActivity;
import com.talvetix.tortoise.ui.medical.ChooseMedicalTempletActivity;
import com.talvetix.tortoise.util.log.Logger;

class AddButtonListener implements View.OnClickListener {

    final BasePetFeedFragment fragment;
	AddButtonListener(BasePetFeedFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		Logger.info("JL", "111111" + fragment.mode);
		// Mode 0 opens the journal editor and passes the pet under the petinfo key. Any other
		// mode, including the default -1, opens the medical template picker with no extras.
		if (fragment.mode == 0) {
			// 创建日志
			Intent iIntent = new Intent(fragment.getActivity(), NewPetJournalActivity.class);
			iIntent.putExtra("petinfo", fragment.pet);
			fragment.startActivity(iIntent);
		} else {
			// 创建问诊
			Intent iIntent = new Intent(fragment.getActivity(), ChooseMedicalTempletActivity.class);
			fragment.startActivity(iIntent);
		}
	}
}
