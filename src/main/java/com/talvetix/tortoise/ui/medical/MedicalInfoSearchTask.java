/*
 * Runs a keyword search through the activity's medicalService with type 2 and posts the result to
 * the activity's handler as message 101. Each new task takes the next id from a shared counter. A
 * task whose search finishes after a newer task was created drops its result, so only the latest
 * search updates the screen.
 */
package com.talvetix.tortoise.ui.medical;

import android.os.Message;

import com.talvetix.tortoise.common.model.FeedingCase;

import java.util.List;

class MedicalInfoSearchTask implements Runnable {
	final MedicalInfoSearchActivity activity;
	private final String keyword;
	private static final Object LOCK = new Object();
	private static int latestId;
	private final int id;

	MedicalInfoSearchTask(MedicalInfoSearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
		synchronized (LOCK) {
			// Incrementing under LOCK gives each task a distinct id, even when tasks are created
			// from several threads.
			this.id = ++latestId;
		}
	}

	@Override
	public void run() {

		List<FeedingCase> cases = activity.medicalService.searchCases(keyword, 2);
		synchronized (LOCK) {
			// Example: tasks 3 and 4 are created. When task 3 returns, latestId is 4, so 3 != 4
			// and its result is dropped.
			if (id != latestId) {
				return;
			}
			// Clears any 101 still queued, so an older pending result is not delivered after this
			// one.
			activity.handler.removeMessages(101);
			Message msg = new Message();
			msg.what = 101;
			msg.obj = cases;
			activity.handler.sendMessage(msg);
		}
	}

}
