/*
 * Main-thread side of the feed refresh: receives DataRefreshTask's completion messages and shows
 * the matching static entry list in the fragment's adapter.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.os.Handler;
import android.os.Message;

import com.talvetix.tortoise.util.log.Logger;

class RefreshHandler extends Handler{

    final BasePetFeedFragment fragment;
	RefreshHandler(BasePetFeedFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 101 follows a journal load and 102 follows a medical load.
		case 101:
			Logger.debug("BasePetFeedFragment", "REFRESH_ENTRY_DATA1  ");
			// A message that arrives before the adapter exists is ignored; the loaded list still
			// sits in the static field.
			if (fragment.listAdapter != null) {
				Logger.debug("BasePetFeedFragment", "listAdapter1 is not null  ");
				fragment.listAdapter.setData(BasePetFeedFragment.journalEntries);
				fragment.listAdapter.notifyDataSetChanged();
			}
			break;
		case 102:
			Logger.debug("BasePetFeedFragment", "REFRESH_ENTRY_DATA2  ");
			if (fragment.listAdapter != null) {
				Logger.debug("BasePetFeedFragment", "listAdapter2 is not null  ");
				fragment.listAdapter.setData(BasePetFeedFragment.medicalEntries);
				fragment.listAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
