/*
 * Handles the reply to a feeding case list request and reports the outcome to FeedLogic as a
 * numbered notification.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.database.FeedingCaseDbHelper;
import com.talvetix.tortoise.common.model.CaseListRespBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

/**
 * On channel code 0 the stored cases are replaced by the listed ones before 805306390 is sent.
 * Every other outcome sends 805306391.
 */
class CaseListCallback implements ResponseListener {
    final FeedLogic feedLogic;

    CaseListCallback(FeedLogic feedLogic) {
        this.feedLogic = feedLogic;
    }

    @Override
    public void onResponse(int requestId, ApiResponse response) {
        // Built first so both notifications carry it; setValue is called only when the HTTP result
        // is Succeed.
        Payload payload = new Payload();
        if (response != null && response.getResultCode() == ApiResponse.ResponseCode.Succeed) {
            payload.setValue(response.getData());
            // Expects the parsed data to be a CaseListRespBean; any other type makes this cast
            // throw ClassCastException.
            CaseListRespBean caseList = (CaseListRespBean) response.getData();
            if (caseList != null && caseList.getChannel() != null && caseList.getChannel().getCode() == 0) {
                // The database is written before notifying, so a listener reacting to the success
                // message can read the new cases.
                FeedingCaseDbHelper.getInstance().replaceAll(caseList.getCases());
                this.feedLogic.notifyWithPayload(805306390, payload);
                // Returning here keeps the failure notification below from also being sent.
                return;
            }
        }
        this.feedLogic.notifyWithPayload(805306391, payload);
    }

    /**
     * Loading state is ignored.
     */
    @Override
    public void onLoading(boolean isLoading) {
    }
}
