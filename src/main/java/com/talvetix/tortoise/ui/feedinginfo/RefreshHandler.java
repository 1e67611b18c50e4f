/*
 * On message 101, hands the activity's caseList to its adapter and redraws it, if the adapter
 * exists. All other messages are ignored.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final FeedingInfoActivity activity;

	RefreshHandler(FeedingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 刷新列表数据
		case 101:

			 if(activity.adapter != null){
             	 activity.adapter.setItems(activity.caseList);
                 activity.adapter.notifyDataSetChanged();
             }
			break;
		default:
			break;
		}
	}

}
