/*
 * Background task run after an answer changes the path. It takes the first path found for nodeId,
 * strips the leading nodeId and its comma, and parses the rest into journalNodes. Any miss leaves
 * journalNodes null, and message 102 is still posted.
 */
package com.talvetix.tortoise.ui.journal;

import com.talvetix.tortoise.common.database.JournalPathDbHelper;
import com.talvetix.tortoise.common.model.LevelInfo;

import java.util.List;

class NodeLoadTask implements Runnable {

	final NewPetJournalActivity activity;
	private final String nodeId;

	NodeLoadTask(NewPetJournalActivity activity, String currentId) {
		this.activity = activity;
		this.nodeId = currentId;
	}

	public void run() {
		List<LevelInfo> items = JournalPathDbHelper.getInstance()
				.findPathsByPrefix(nodeId);
		if (items != null && items.size() > 0) {
			LevelInfo item = items.get(0);
			if (item != null && item.getLabel() != null
					&& item.getLabel().contains(nodeId)) {
				// For example, the label "JOURNODE-1,JOURNODE-2" with nodeId "JOURNODE-1" leaves
				// "JOURNODE-2".
				String path = item.getLabel().replaceFirst(nodeId + ",", "");
				activity.journalNodes = activity.parseJournalNodes(path);
			} else {
				activity.journalNodes = null;
			}
		} else {
			activity.journalNodes = null;
		}

		activity.handler.sendEmptyMessage(102);
	}

}
