/*
 * Main-thread handler that receives SearchTask results as message 101. It stores them in the
 * activity's caseList and toggles between the results list and the empty text.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvetix.tortoise.common.model.FeedingCase;

import java.util.List;

class SearchResultHandler extends Handler {
	final FeedingInfoSearchActivity activity;

	SearchResultHandler(FeedingInfoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			if (msg.obj != null) {
				activity.caseList = (List<FeedingCase>) msg.obj;
			} else {
				activity.caseList = null;
			}

			// Null or empty results show the empty text and hide the list. In that case the
			// adapter keeps its previous items.
			if (activity.caseList == null || activity.caseList.size() < 1) {
				activity.emptyTextView.setVisibility(View.VISIBLE);
				activity.feedCaseList.setVisibility(View.GONE);
			} else {
				activity.emptyTextView.setVisibility(View.GONE);
				activity.feedCaseList.setVisibility(View.VISIBLE);
				// 显示列表
				if (activity.adapter != null) {
					activity.adapter.setItems(activity.caseList);
					activity.adapter.notifyDataSetChanged();
				}
			}
			break;
		}

	}
}
