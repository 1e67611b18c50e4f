/*
 * Handles the reply to FeedLogic.queryFeedDetail. A succeeded reply caches its comments and, when
 * the embedded feed has an id, writes that feed's state into feedStore, then notifies 805306376. A
 * missing or failed reply notifies 805306377. The success notification is sent even when nothing
 * was cached.
 */
package com.talvetix.tortoise.discover;

import android.content.ContentValues;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BlogDetailRespBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.log.Logger;

class FeedDetailCallback implements ResponseListener {
    final FeedLogic feedLogic;
    private final String feedId;

    FeedDetailCallback(FeedLogic feedLogic, String feedId) {
        this.feedLogic = feedLogic;
        this.feedId = feedId;
    }

    @Override
    public void onResponse(int requestId, ApiResponse response) {
        Payload payload = new Payload();
        if (response != null) {
            payload.setTag(response.getTag());
        }
        if (response != null && response.getResultCode() == ApiResponse.ResponseCode.Succeed) {
            payload.setValue(response.getData());
            BlogDetailRespBean detail = (BlogDetailRespBean) response.getData();
            // Caching needs a non-null detail, a non-null comment list and a non-null id from the
            // constructor. If any of these is missing, both the comment insert and the state
            // update are skipped.
            if (detail != null && detail.getComments() != null && this.feedId != null) {
                this.feedLogic.commentStore.insertComments(detail.getComments());
                if (detail.getFeed() != null && detail.getFeed().getFeedId() != null) {
                    ContentValues values = new ContentValues();
                    // Only the state column is updated, keyed by the feed id taken from the reply.
                    values.put("state", detail.getFeed().getState());
                    Logger.debug("FeedLogic",
                            new StringBuilder("getFeedDetail updateFeedInfo new state: ").append(detail.getFeed().getState()).toString());
                    this.feedLogic.feedStore.updateFeed(values, detail.getFeed().getFeedId());
                }

                new ContentValues();
            }

            this.feedLogic.notifyWithPayload(805306376, payload);
        } else {
            this.feedLogic.notifyWithPayload(805306377, payload);
        }

    }

    @Override
    public void onLoading(boolean isLoading) {
    }
}
