/*
 * Turns the response to a delete request into FeedLogic notifications: 805306384 after removing
 * the entry from feedStore, or 805306385 for every other outcome. The payload's tag carries the
 * server message whenever a response exists, so failure notifications still include it.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.Channel;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class ItemDeleteCallback implements ResponseListener {

    final FeedLogic accountService;
    /**
     * Passed to feedStore.deleteFeedById and sent as the success payload value; it is the only
     * per-request state.
     */
    private final String userId;

    ItemDeleteCallback(final FeedLogic feedLogic, final String id) {
        accountService = feedLogic;
        userId = id;
    }

    @Override
    public void onLoading(final boolean refreshing) {
    }

    @Override
    public void onResponse(final int taskId, final ApiResponse response) {
        final Payload<Object> payload = new Payload<Object>();
        if (response != null) {
            payload.setTag(response.getMessage());
        }
        if (response != null && response.getResponseCode() == ResponseCode.Succeed) {
            payload.setValue(response.getData());

            // Data of any type other than Channel throws ClassCastException here.
            final Channel channel = (Channel) response
                    .getData();
            if (channel == null) {
                accountService
                        .notifyWithPayload(805306385, payload);
                return;
            }
            // Example: Succeed with resultCode 0 removes the entry, then replaces the payload
            // value (until now the Channel) with this id before notifying 805306384.
            if (channel.getResultCode() == 0) {
                accountService.feedStore.deleteFeedById(userId);

                payload.setValue(userId);
                accountService.notifyWithPayload(805306384, payload);
            } else {
                accountService
                        .notifyWithPayload(805306385, payload);
            }
        } else {
            accountService.notifyWithPayload(805306385, payload);
        }

    }

}
