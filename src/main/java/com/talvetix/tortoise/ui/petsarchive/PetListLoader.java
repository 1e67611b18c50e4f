/*
 * Background job that loads the current user's pets, flags each pet that has an unread comment
 * feed and hands the list to the activity as message 0.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.os.Message;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.database.FeedInfoDbHelper;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.PetInfo;

import java.util.ArrayList;
import java.util.List;

class PetListLoader implements Runnable {

    final PetArchivesActivity activity;
	PetListLoader(PetArchivesActivity activity) {
	    this.activity=activity;
    }

	@Override
	public void run() {
		activity.pets = activity.archiveService.getPets(BaseApplication.getCurrentUserId());
		List<BlogBean> feeds = FeedInfoDbHelper.getInstance().getUnreadCommentFeeds();
		// Marking runs only when both lists are non-empty. Otherwise the pets are sent unmarked,
		// and a null pet list is still sent as the message object.
		if (feeds != null && feeds.size() > 0 && activity.pets != null && activity.pets.size() > 0) {
			List<String> feedIds = new ArrayList<String>();
			for (BlogBean f : feeds) {
				if (f != null && f.getPetId() != null) {
					feedIds.add(f.getPetId());
				}
			}
			for (PetInfo p : activity.pets) {
				if (p != null && p.getId() != null) {
					if (feedIds.contains(p.getId())) {
						p.setUnread(true);
					}
				}
			}
		}
		Message msg = new Message();
		msg.what = 0;
		msg.obj = activity.pets;
		activity.sendMessage(msg);
	}
}
