package com.talvetix.tortoise.ui.journal;

import com.talvetix.tortoise.common.database.JournalPathDbHelper;
import com.talvetix.tortoise.common.model.LevelInfo;
import com.talvetix.tortoise.util.log.Logger;

import java.util.List;

class JournalLoadTask implements Runnable {
	final NewPetJournalActivity activity;

	JournalLoadTask(NewPetJournalActivity aci) {
		this.activity = aci;
	}

	/**
	 * Looks up paths by the pet's cid and parses the first one's label into journalNodes. Without a
	 * pet nothing is posted. Otherwise 101 is posted even when no path matched, leaving
	 * journalNodes unchanged.
	 */
	public void run() {
		if (activity.petInfo != null) {
			List<LevelInfo> journalPaths = JournalPathDbHelper.getInstance()
					.findPathsByType(activity.petInfo.getCid());
			Logger.info("JL", "size: " + journalPaths.size());
			if (journalPaths != null && journalPaths.size() > 0) {
				LevelInfo journalPath = journalPaths.get(0);
				if (journalPath != null) {
					activity.journalNodes = activity
							.parseJournalNodes(journalPath.getLabel());
				}
			}

			activity.handler.sendEmptyMessage(101);
		}
	}
}
