/*
 * Handles the reply to FeedLogic.updateFeedReport by checking only the HTTP result: a succeeded
 * response sends 805306397 with its data, and anything else sends 805306398. No channel code is
 * checked and nothing is stored.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class SimpleResultCallback implements ResponseListener {
    final FeedLogic feedLogic;

    SimpleResultCallback(FeedLogic feedLogic) {
        this.feedLogic = feedLogic;
    }

    @Override
    public void onResponse(int requestId, ApiResponse response) {
        Payload payload = new Payload();
        // The tag is copied for any non-null response, so failure messages keep it too.
        if (response != null) {
            payload.setTag(response.getTag());
        }
        if (response != null && response.getResultCode() == ApiResponse.ResponseCode.Succeed) {
            payload.setValue(response.getData());
            this.feedLogic.notifyWithPayload(805306397, payload);
        } else {
            this.feedLogic.notifyWithPayload(805306398, payload);
        }

    }

    @Override
    public void onLoading(boolean isLoading) {
    }
}
