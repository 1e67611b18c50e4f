/*
 * Background load of the choices for activity.nodeId: a non-empty result goes to ChoiceLoadHandler
 * as message 101, and an empty or null one swaps the list for valueContent.
 */
package com.talvetix.tortoise.ui.journal;

import android.view.View;

import com.talvetix.tortoise.common.database.JournalValueDbHelper;

class PhotoLoadTask implements Runnable {
	final JournalSingleChoiceActivity activity;

	PhotoLoadTask(JournalSingleChoiceActivity journalSingleChoiceActivity) {
		this.activity = journalSingleChoiceActivity;
	}

	public void run() {
		activity.choices = JournalValueDbHelper.getInstance().findValuesByNodeId(activity.nodeId);
		if (activity.choices != null && activity.choices.size() > 0) {
			activity.handler.sendEmptyMessage(101);
		} else {
			// Views may only be touched on the UI thread, so the swap is posted there from this
			// worker.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.listView.setVisibility(View.GONE);
					activity.valueContent.setVisibility(View.VISIBLE);
				}
			});
		}
	}
}
