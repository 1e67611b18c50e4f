/*
 * Background job that reads one pet's feed entries of a given type from the local database, stores
 * them in the fragment's static list and signals the fragment's handler.
 */
package com.talvetix.tortoise.ui.petsarchive;

import com.talvetix.tortoise.common.database.FeedInfoDbHelper;
import com.talvetix.tortoise.util.log.Logger;

class DataRefreshTask implements Runnable {

    final BasePetFeedFragment fragment;
	private final int feedType;
	private final String userId;
	private final String petId;

	DataRefreshTask(BasePetFeedFragment fragment, int feedType, String userId, String petId) {
	    this.fragment = fragment;
	    this.feedType = feedType;
	    this.userId = userId;
	    this.petId = petId;
    }

	@Override
	public void run() {
		Logger.debug("BasePetFeedFragment", "refreshData  ");
		// Only types 1 and 6 load anything. Any other type returns without posting a message and
		// leaves the lists unchanged.
		switch (feedType) {
		case 1:
			BasePetFeedFragment.journalEntries = FeedInfoDbHelper.getInstance().getFeedListByUserPetCid(userId, petId, 1);
			fragment.handler.sendEmptyMessage(101);
			break;
		case 6:
			BasePetFeedFragment.medicalEntries = FeedInfoDbHelper.getInstance().getFeedListByUserPetCid(userId, petId, 6);
			fragment.handler.sendEmptyMessage(102);
			break;
		}
	}
}
