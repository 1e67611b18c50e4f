/*
 * On message 101, pushes the cases that MedicalInterrogationLoadTask already stored on the
 * activity into its caseAdapter. The message carries no data, so activity.cases must be set before
 * the message is sent. Other codes are ignored.
 */
package com.talvetix.tortoise.ui.medical;

import android.os.Handler;
import android.os.Message;

class MedicalInterrogationHandler extends Handler {
    final MedicalInterrogationActivity activity;

    MedicalInterrogationHandler(MedicalInterrogationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
		case 101:
	        if(activity.caseAdapter != null) {
				activity.caseAdapter.setItems(activity.cases);
				activity.caseAdapter.notifyDataSetChanged();
	        }
			break;
		default:
			break;
		}
    }
}
