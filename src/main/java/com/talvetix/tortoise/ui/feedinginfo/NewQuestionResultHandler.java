/*
 * Main-thread handler that receives the new-question search result sent by NewQuestionSearchTask
 * as message 101. It stores the list on the activity and pushes it into the search adapter.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvetix.tortoise.common.model.FeedingCase;

import java.util.List;

class NewQuestionResultHandler extends Handler {
	final NewFeedingInfoQuestionActivity activity;

	NewQuestionResultHandler(NewFeedingInfoQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			if (msg.obj != null) {
				activity.searchResults = (List<FeedingCase>) msg.obj;
			} else {
				activity.searchResults = null;
			}

			// Results reach the list only once the adapter exists. A non-null list, even an empty
			// one, makes the results layout visible. A null result clears the adapter's items but
			// leaves the layout's visibility unchanged.
			if (activity.searchAdapter != null) {
				if (activity.searchResults != null) {
					activity.searchResultLayout.setVisibility(View.VISIBLE);
				}
				activity.searchAdapter.setItems(activity.searchResults);
				activity.searchAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
