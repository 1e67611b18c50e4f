/*
 * Runs on the handler's thread and, on message 101, gives the activity's loaded choices to its
 * adapter and refreshes the list; other codes are ignored.
 */
package com.talvetix.tortoise.ui.medical;

import android.os.Handler;
import android.os.Message;

class ChoiceHandler extends Handler {
	final SingleChoiceActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			if (this.activity.adapter != null) {
				activity.adapter.setChoices(this.activity.choices);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	ChoiceHandler(SingleChoiceActivity indent) {
		activity = indent;
	}
}
