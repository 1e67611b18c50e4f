/*
 * Updates contentView from activity.nodes. Message 101 appends the nodes. Message 102 first
 * removes every item after selectedItem and then appends, which replaces what follows the chosen
 * item. Both do nothing while contentView is null.
 */
package com.talvetix.tortoise.ui.medical;

import android.os.Handler;
import android.os.Message;

class NewMedicalQuestionHandler extends Handler {
    final NewMedicalQuestionActivity activity;

    NewMedicalQuestionHandler(NewMedicalQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
		case 101:
			if(activity.contentView != null) {
				activity.contentView.addItems(activity.nodes);
			}
			break;
		case 102:
			if(activity.contentView != null) {
				activity.contentView.removeItemsAfter(activity.selectedItem);
				activity.contentView.addItems(activity.nodes);
			}
			break;
		default:
			break;
		}
    }

}
