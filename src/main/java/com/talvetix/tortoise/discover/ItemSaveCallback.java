/*
 * Applies the response to a like request. On a zero result code it stores the returned like id in
 * feedStore and notifies FeedLogic with 805306380; in every other case it notifies 805306381.
 * Success needs three checks in turn: transport code Succeed, then a non-null response bean and
 * inner bean, then result info present with code 0.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.LikeUnlikeBean;
import com.talvetix.tortoise.common.model.LikeUnlikeRespBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class ItemSaveCallback implements ResponseListener {

    final FeedLogic accountService;
    /**
     * The three item fields are passed unchanged to feedStore.updateLikeStatus together with the
     * returned like id.
     */
    private final String itemName;
    private final String itemType;
    private final int itemId;

    ItemSaveCallback(final FeedLogic feedLogic, final String name,
            final String type, final int id) {
        accountService = feedLogic;
        itemName = name;
        itemType = type;
        itemId = id;
    }

    @Override
    public void onLoading(final boolean refreshing) {
    }

    @Override
    public void onResponse(final int taskId, final ApiResponse response) {
        final Payload<String> payload = new Payload<String>();
        if (response != null) {
            payload.setTag(response.getMessage());
        }
        if (response != null && response.getResponseCode() == ResponseCode.Succeed) {
            // Non-null data of another type throws ClassCastException.
            final LikeUnlikeRespBean saveBean = (LikeUnlikeRespBean) response.getData();
            if (saveBean == null || saveBean.getLikeUnlikeBean() == null) {
                accountService.notifyWithPayload(805306381, payload);
                return;
            }
            final LikeUnlikeBean dataBody = saveBean.getLikeUnlikeBean();
            if (dataBody.getResultInfo() != null
                    && dataBody.getResultInfo().getResultCode() == 0) {
                // Only this path sets a payload value; failure payloads carry just the tag. The
                // store is updated before the notification, so observers reading feedStore at that
                // point see the new like id.
                payload.setValue(dataBody.getLikeId());
                accountService.feedStore.updateLikeStatus(itemName, itemType, itemId,
                        dataBody.getLikeId());
                accountService
                        .notifyWithPayload(805306380, payload);
            } else {
                accountService.notifyWithPayload(805306381, payload);
            }
        } else {
            accountService.notifyWithPayload(805306381, payload);
        }

    }

}
