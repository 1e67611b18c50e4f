/*
 * Handles the reply to FeedLogic.queryFeedList. On a succeeded reply whose channel code is 0,
 * feeds are saved through feedStore when a pet id was given, with the refresh flag passed on, and
 * 805306374 follows. Anything else sends 805306375. Unlike the other callbacks here, this one
 * copies the tag only on a succeeded response.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogFeedResult;
import com.talvetix.tortoise.common.model.Channel;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

import java.util.List;

class FeedListCallback implements ResponseListener {
    final FeedLogic feedLogic;
    /**
     * List type as passed to queryFeedList; only the value 6 changes behaviour here.
     */
    private final int listType;
    /**
     * Holds the petId from queryFeedList. When it is null, nothing is saved, but the success
     * message is still sent.
     */
    private final String topicId;
    private final boolean refresh;

    FeedListCallback(FeedLogic feedLogic, String topicId, boolean refresh, int listType) {
        this.feedLogic = feedLogic;
        this.topicId = topicId;
        this.refresh = refresh;
        this.listType = listType;
    }

    @Override
    public void onResponse(int responseCode, ApiResponse httpRespData) {
        Payload payloadData = new Payload();
        if (httpRespData != null && httpRespData.getResultCode() == ApiResponse.ResponseCode.Succeed) {
            payloadData.setTag(httpRespData.getTag());
            payloadData.setValue(httpRespData.getData());
            BlogFeedResult feedListRespData = (BlogFeedResult) httpRespData.getData();
            Channel errInfo = null;
            if (feedListRespData != null && feedListRespData.getChannel() != null) {
                errInfo = feedListRespData.getChannel();
                if (errInfo.getCode() == 0) {
                    if (topicId != null) {
                        List<BlogBean> reversedFeedList = feedListRespData.getFeeds();
                        feedLogic.feedStore.saveFeeds(reversedFeedList, refresh);
                        // After saving, the store is asked for pending feeds. A non-empty result
                        // adds an extra 805306396 message before the usual success message.
                        List<BlogBean> newFeeds = feedLogic.feedStore.getPendingNotifyFeeds();
                        if (newFeeds != null && newFeeds.size() > 0) {
                            feedLogic.notifyWithPayload(805306396, payloadData);
                        }

                        // An empty page for list type 6 turns auto-update off for the whole
                        // application. For example, a type 6 request returning zero feeds calls
                        // BaseApplication.setAutoUpdate(false).
                        if (listType == 6 && reversedFeedList.size() == 0) {
                            BaseApplication.setAutoUpdate(false);
                        }
                    }

                    feedLogic.notifyWithPayload(805306374, payloadData);
                } else {
                    feedLogic.notifyWithPayload(805306375, payloadData);
                }
            } else {
                feedLogic.notifyWithPayload(805306375, payloadData);
            }
        } else {
            feedLogic.notifyWithPayload(805306375, payloadData);
        }

    }

    @Override
    public void onLoading(boolean isloading) {
    }
}
