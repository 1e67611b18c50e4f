/*
 * Reports the outcome of FeedLogic.reportFeed without touching any store. It sends 805306399 when
 * the reply is an ActivityRecord whose channel code is 0. It sends 805306400 for a null reply,
 * failed result, null record, missing channel or nonzero code.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.ActivityRecord;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class FeedStatusCallback implements ResponseListener {
    final FeedLogic feedLogic;

    FeedStatusCallback(FeedLogic feedLogic) {
        this.feedLogic = feedLogic;
    }

    @Override
    public void onResponse(int requestId, ApiResponse response) {
        Payload payload = new Payload();
        if (response != null) {
            payload.setTag(response.getTag());
        }
        if (response != null && response.getResultCode() == ApiResponse.ResponseCode.Succeed) {
            payload.setValue(response.getData());
            ActivityRecord record = (ActivityRecord) response.getData();
            if (record == null) {
                this.feedLogic.notifyWithPayload(805306400, payload);
            } else if (record.getChannel() != null && record.getChannel().getCode() == 0) {
                this.feedLogic.notifyWithPayload(805306399, payload);
            } else {
                this.feedLogic.notifyWithPayload(805306400, payload);
            }
        } else {
            this.feedLogic.notifyWithPayload(805306400, payload);
        }

    }

    @Override
    public void onLoading(boolean isLoading) {
    }
}
