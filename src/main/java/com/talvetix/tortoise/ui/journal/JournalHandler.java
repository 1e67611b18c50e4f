/*
 * Main-thread handler that applies journalNodes built by background tasks: 101 loads them into the
 * content view, while 102 first drops every item after currentItem and then loads the replacement
 * nodes.
 */
package com.talvetix.tortoise.ui.journal;

import android.os.Handler;
import android.os.Message;

class JournalHandler extends Handler {
	final NewPetJournalActivity activity;

	JournalHandler(NewPetJournalActivity aci) {
		this.activity = aci;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			if (activity.contentView != null) {
				activity.contentView.loadAnswers(activity.journalNodes);
			}
			break;
		case 102:
			if (activity.contentView != null) {
				activity.contentView.removeItemsAfter(activity.currentItem);
				activity.contentView.loadAnswers(activity.journalNodes);
			}
			break;
		}

	}
}
