/*
 * Fetches the stored values for the activity's node token and stores them in the activity's
 * choices field.
 */
package com.talvetix.tortoise.ui.medical;

import com.talvetix.tortoise.common.database.InterrogationValueDbHelper;

class LoadChoicesRunnable implements Runnable {
	final SingleChoiceActivity activity;
	
	@Override
	public void run() {
		activity.choices=InterrogationValueDbHelper.getInstance().getValuesByNodeId(this.activity.node.getToken());
		// Message 101 is posted only for a non-empty result, so with no values the list keeps its
		// empty state.
		if(this.activity.choices!=null&&this.activity.choices.size()>0){
			this.activity.handler.sendEmptyMessage(101);
		}
	}
	
	LoadChoicesRunnable(SingleChoiceActivity indent) {
		activity=indent;
	}
}
