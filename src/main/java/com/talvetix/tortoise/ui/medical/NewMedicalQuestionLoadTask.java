/*
 * Reads the path rows for the activity's interrogation entry, by group and step, from
 * InterrogationPathDbHelper. It parses the label of the first row into activity.nodes and sends
 * message 101 so the handler appends them. With no rows or a null first row, nodes keeps its
 * previous value but 101 is still sent.
 */
package com.talvetix.tortoise.ui.medical;

import com.talvetix.tortoise.common.database.InterrogationPathDbHelper;
import com.talvetix.tortoise.common.model.ItemLayout;

import java.util.List;

class NewMedicalQuestionLoadTask implements Runnable {
	final NewMedicalQuestionActivity activity;

	NewMedicalQuestionLoadTask(NewMedicalQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<ItemLayout> items = InterrogationPathDbHelper.getInstance()
				.getPaths(activity.interrogationEntry.getGroupId(),
						activity.interrogationEntry.getStepId());
		if (items != null && items.size() > 0) {
			ItemLayout item = items.get(0);
			if (item != null) {
				activity.nodes = activity.parseNodes(item.getLabel());
			}
		}
		activity.dataHandler
				.sendEmptyMessage(101);
	}

}
