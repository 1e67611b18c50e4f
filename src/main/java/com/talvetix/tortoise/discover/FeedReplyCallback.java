/*
 * Completes FeedLogic.addComment. A succeeded reply with channel code 0 updates feedStore and
 * commentStore and notifies 805306378. A null reply, failed result, missing channel or nonzero
 * code notifies 805306379. The tag is copied whenever a response exists.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.common.model.BlogCommentRespBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

/**
 * Handles replies to addComment. On channel code 0 the feed's comment count goes up even when no
 * comment id came back. The comment is cached only when an id is present.
 */
class FeedReplyCallback implements ResponseListener {
    final FeedLogic feedLogic;
    /**
     * The same BlogComment that was sent. On success it receives the server's id and is then
     * stored as it is.
     */
    private final BlogComment reply;

    FeedReplyCallback(FeedLogic feedLogic, BlogComment reply) {
        this.feedLogic = feedLogic;
        this.reply = reply;
    }

    @Override
    public void onResponse(int requestId, ApiResponse response) {
        Payload payload = new Payload();
        if (response != null) {
            payload.setTag(response.getTag());
        }
        // Any null or non-succeeded response lands in the last branch, still carrying the tag set
        // above when a response existed.
        if (response != null && response.getResultCode() == ApiResponse.ResponseCode.Succeed) {
            payload.setValue(response.getData());
            BlogCommentRespBean respBean = (BlogCommentRespBean) response.getData();
            if (respBean != null && respBean.getChannel() != null) {
                if (respBean.getChannel().getCode() == 0) {
                    this.feedLogic.feedStore.increaseCommentCount(this.reply.getFeedId());
                    String commentId = respBean.getCommentId();
                    if (commentId != null) {
                        this.reply.setCommentId(commentId);
                        this.feedLogic.commentStore.insertComment(this.reply);
                    }

                    // Observers get the raw BlogCommentRespBean as the value, not the updated
                    // BlogComment.
                    this.feedLogic.notifyWithPayload(805306378, payload);
                } else {
                    this.feedLogic.notifyWithPayload(805306379, payload);
                }
            } else {
                this.feedLogic.notifyWithPayload(805306379, payload);
            }
        } else {
            this.feedLogic.notifyWithPayload(805306379, payload);
        }

    }

    @Override
    public void onLoading(boolean isLoading) {
    }
}
