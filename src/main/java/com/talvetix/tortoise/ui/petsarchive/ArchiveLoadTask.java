/*
 * Looks up the feed entries for the current user's pet by the pet's name and sends the list to the
 * detail screen as message 1. A missing pet or name ends the task without sending anything.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.os.Message;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.BlogBean;

import java.util.List;

class ArchiveLoadTask implements Runnable {
	private final ArchiveDetailActivity activity;

	ArchiveLoadTask(ArchiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.petInfo == null || activity.petInfo.getName() == null) {
			return;
		}
		List<BlogBean> blogs = activity.detailRequester.getFeedsByPetId(BaseApplication.getCurrentUserId(), activity.petInfo.getName());
		Message message = new Message();
		message.what = 1;
		message.obj = blogs;
		activity.sendMessage(message);
	}
}
