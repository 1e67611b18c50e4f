package com.talvetix.tortoise.ui.petsarchive;

import android.os.Message;

class ArchiveRefreshTask implements Runnable {
	private final ArchiveDetailActivity activity;

	ArchiveRefreshTask(ArchiveDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * The lookup is by id; without a pet or name there is nothing to refresh. petInfo is
	 * overwritten before message 0 is sent, so whoever handles 0 sees the refreshed record.
	 */
	@Override
	public void run() {
		if (activity.petInfo == null || activity.petInfo.getName() == null) {
			return;
		}
		activity.petInfo = activity.petController.getPetById(activity.petInfo.getId());
		Message message = new Message();
		message.what = 0;
		activity.sendMessage(message);
	}
}
