/*
 * Main-thread handler for JournalSingleChoiceActivity: on message 101, posted by PhotoLoadTask
 * after loading choices, it pushes activity.choices into the adapter and redraws it, doing nothing
 * when no adapter exists.
 */
package com.talvetix.tortoise.ui.journal;

import android.os.Handler;
import android.os.Message;

class ChoiceLoadHandler extends Handler {
	final JournalSingleChoiceActivity activity;
	
	ChoiceLoadHandler(JournalSingleChoiceActivity journalSingleChoiceActivity) {
		this.activity = journalSingleChoiceActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			if (activity.adapter != null) {
				activity.adapter.setChoices(activity.choices);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
		
	}
}
