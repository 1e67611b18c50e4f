/*
 * Receives message 101 from MedicalInfoSearchTask carrying a list of FeedingCase and applies it to
 * the activity. It stores the list in cases, then either shows caseList with the new items or
 * shows emptyText when nothing was found. Other message codes are ignored.
 */
package com.talvetix.tortoise.ui.medical;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvetix.tortoise.common.model.FeedingCase;

import java.util.List;

class MedicalInfoSearchHandler extends Handler {
    final MedicalInfoSearchActivity activity;

    MedicalInfoSearchHandler(MedicalInfoSearchActivity activity) {
        this.activity = activity;
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
		case 101:
			
			if(msg.obj != null) {
				// The task posts the list returned by searchCases as obj, hence the unchecked
				// cast.
				activity.cases = (List<FeedingCase>) msg.obj;
			} else {
				activity.cases = null;
			}
			// Null and empty results both show the empty text. In that case the adapter keeps its
			// old items, but the list holding them is hidden.
			if(activity.cases != null && activity.cases.size() >= 1) {
				activity.emptyText.setVisibility(View.GONE);
				activity.caseList.setVisibility(View.VISIBLE);
				if(activity.caseAdapter != null) {
					activity.caseAdapter.setItems(activity.cases);
					activity.caseAdapter.notifyDataSetChanged();
		        }
			} else {
				activity.emptyText.setVisibility(View.VISIBLE);
				activity.caseList.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
    }
}
