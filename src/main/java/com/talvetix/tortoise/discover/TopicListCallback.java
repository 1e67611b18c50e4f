/*
 * Handles the reply to FeedLogic.selectCases. It sends 805306388 only when the reply succeeded,
 * carries a channel with code 0, and holds a non-empty case list. Every other case, an empty list
 * included, sends 805306389. Nothing is stored locally and no tag is copied to the payload.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.CaseListRespBean;
import com.talvetix.tortoise.common.model.Channel;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class TopicListCallback implements ResponseListener {
    final FeedLogic feedLogic;

    TopicListCallback(FeedLogic feedLogic) {
        this.feedLogic = feedLogic;
    }

    @Override
    public void onResponse(int requestId, ApiResponse response) {
        Payload payload = new Payload();
        if (response != null && response.getResultCode() == ApiResponse.ResponseCode.Succeed) {
            payload.setValue(response.getData());
            CaseListRespBean caseList = (CaseListRespBean) response.getData();
            Channel channel = null;
            if (caseList != null) {
                channel = caseList.getChannel();
            }

            if (channel == null) {
                this.feedLogic.notifyWithPayload(805306389, payload);
            } else if (channel.getCode() == 0) {
                caseList.getChannel();
                // A null or empty case list is reported as failure even though the server answered
                // with code 0; for example, zero cases gives 805306389.
                if (caseList.getCases() != null && caseList.getCases().size() > 0) {
                    this.feedLogic.notifyWithPayload(805306388, payload);
                } else {
                    this.feedLogic.notifyWithPayload(805306389, payload);
                }
            } else {
                this.feedLogic.notifyWithPayload(805306389, payload);
            }
        } else {
            this.feedLogic.notifyWithPayload(805306389, payload);
        }

    }

    @Override
    public void onLoading(boolean isLoading) {
    }
}
