package com.talvetix.tortoise.ui.journal;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.BlogBean;

class CommitThread extends Thread {
	final NewPetJournalActivity activity;
	private final BlogBean journal;

	CommitThread(NewPetJournalActivity activity, BlogBean journal) {
		this.activity = activity;
		this.journal = journal;
	}

	@Override
	public void run() {
		// Sends the built journal through journalService.addFeed with the current user id, off
		// the UI thread.
		activity.journalService.addFeed(BaseApplication.getCurrentUserId(), journal);
	}

}
