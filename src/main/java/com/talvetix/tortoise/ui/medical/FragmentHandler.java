/*
 * Receives message 101 from LoadTemplatesRunnable and, if the fragment's adapter exists, gives it
 * the fragment's newly loaded templates and refreshes the grid; any other code returns at once.
 */
package com.talvetix.tortoise.ui.medical;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
	final ChooseTemplateFragment fragment;

	FragmentHandler(ChooseTemplateFragment chooseTemplateFragment) {
		fragment = chooseTemplateFragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;
		case 101:
			if (fragment.adapter!=null) {
				fragment.adapter.setItems(fragment.templates);
				fragment.adapter.notifyDataSetChanged();
			}
		}

	}
}
