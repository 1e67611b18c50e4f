/*
 * Completes FeedLogic.addFeed. On a confirmed publish it stores the submitted BlogBean in
 * feedStore under the server's feed id and sends 805306372; otherwise it sends 805306373. It also
 * records in the pets_pref shared preferences that a question has been submitted.
 */
package com.talvetix.tortoise.discover;

import android.content.SharedPreferences;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogPublishRespBean;
import com.talvetix.tortoise.common.model.Channel;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

/**
 * Handles the reply to addFeed. Success needs a succeeded response, a channel, and channel code
 * 0. Every other outcome sends the failure message.
 */
class QuestionSubmitCallback implements ResponseListener {
    final FeedLogic feedLogic;
    /**
     * The BlogBean that was sent, with line breaks already turned into spaces by addFeed.
     */
    private final BlogBean question;

    QuestionSubmitCallback(FeedLogic feedLogic, BlogBean question) {
        this.feedLogic = feedLogic;
        this.question = question;
    }

    @Override
    public void onResponse(int requestId, ApiResponse response) {
        Payload payload = new Payload();
        if (response != null && response.getResultCode() == ApiResponse.ResponseCode.Succeed) {
            // The flag is set on any succeeded response, before the channel is checked, so a
            // rejected post with a nonzero code still counts as submitted.
            SharedPreferences preferences = BaseApplication.getAppContext()
                    .getSharedPreferences("pets_pref", 0);
            boolean hasCommitQuestion = preferences.getBoolean("hasCommitQuestion", false);
            // remember that the user has submitted a question at least once
            if (!hasCommitQuestion) {
                // commit writes synchronously on the calling thread. The flag is written only
                // once, because later replies find it already true.
                preferences.edit().putBoolean("hasCommitQuestion", true).commit();
            }

            // Tag and value are set only inside this branch, so failure messages for null or
            // failed responses carry an empty payload.
            payload.setTag(response.getTag());
            payload.setValue(response.getData());
            BlogPublishRespBean respBean = (BlogPublishRespBean) response.getData();
            if (respBean != null && respBean.getChannel() != null) {
                Channel channel = respBean.getChannel();
                String feedId = respBean.getFeedId();
                if (channel.getCode() == 0) {
                    this.question.setFeedId(feedId);
                    this.feedLogic.feedStore.saveFeed(this.question);
                    this.feedLogic.notifyWithPayload(805306372, payload);
                } else {
                    this.feedLogic.notifyWithPayload(805306373, payload);
                }
            } else {
                this.feedLogic.notifyWithPayload(805306373, payload);
            }
        } else {
            this.feedLogic.notifyWithPayload(805306373, payload);
        }

    }

    @Override
    public void onLoading(boolean isLoading) {
    }
}
