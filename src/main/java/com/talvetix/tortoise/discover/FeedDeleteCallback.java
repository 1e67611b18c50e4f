/*
 * Finishes a comment deletion started by FeedLogic.deleteComment. When the server confirms with
 * channel code 0, it removes the comment from FeedLogic's shared commentStore, lowers the feed's
 * count in feedStore, and notifies 805306386 with a small BlogComment holding just the two ids.
 * Any other outcome notifies 805306387 with the raw reply.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.common.model.Channel;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

/**
 * Handles deleteComment replies. As FeedLogic.deleteComment passes them, commentId holds the comment to
 * delete and feedId the feed whose count drops.
 */
class FeedDeleteCallback implements ResponseListener {
    final FeedLogic feedLogic;
    private final String commentId;
    private final String feedId;

    FeedDeleteCallback(FeedLogic feedLogic, String commentId, String feedId) {
        this.feedLogic = feedLogic;
        this.commentId = commentId;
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
            // A null channel in an otherwise succeeded reply counts as failure, not success.
            Channel channel = (Channel) response.getData();
            if (channel == null) {
                this.feedLogic.notifyWithPayload(805306387, payload);
            } else if (channel.getCode() == 0) {
                this.feedLogic.commentStore.deleteCommentById(this.commentId);
                this.feedLogic.feedStore.decreaseCommentCount(this.feedId);
                // This replaces the payload value set above, so observers of the success code get
                // the two ids instead of the server's Channel and can find the removed comment in
                // their lists.
                BlogComment comment = new BlogComment();
                comment.setCommentId(this.commentId);
                comment.setFeedId(this.feedId);
                payload.setValue(comment);
                this.feedLogic.notifyWithPayload(805306386, payload);
            } else {
                this.feedLogic.notifyWithPayload(805306387, payload);
            }
        } else {
            this.feedLogic.notifyWithPayload(805306387, payload);
        }

    }

    @Override
    public void onLoading(boolean isLoading) {
    }
}
