/*
 * Turns the reply to FeedLogic.queryJournalList into local journal tables and an observer message.
 * On a succeeded response whose JournalRespBean carries a channel with code 0, the node, value and
 * path lists each replace the whole content of their database helper, and then 805306394 goes out
 * through FeedLogic.notifyWithPayload. Every other outcome sends 805306395. FeedSyncCallback sends
 * the same two codes, so observers cannot tell these replies apart by code alone.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.database.JournalNodeDbHelper;
import com.talvetix.tortoise.common.database.JournalPathDbHelper;
import com.talvetix.tortoise.common.database.JournalValueDbHelper;
import com.talvetix.tortoise.common.model.Channel;
import com.talvetix.tortoise.common.model.ContentInfo;
import com.talvetix.tortoise.common.model.LevelInfo;
import com.talvetix.tortoise.common.model.JournalRespBean;
import com.talvetix.tortoise.common.model.ChoiceOption;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

import java.util.List;

class ConfigSyncCallback implements ResponseListener {
    final FeedLogic feedLogic;

    ConfigSyncCallback(FeedLogic feedLogic) {
        this.feedLogic = feedLogic;
    }

    @Override
    public void onResponse(int requestId, ApiResponse response) {
        // The tag is copied whenever a response exists, so failure messages carry it too; the data
        // value is attached only on a succeeded response.
        Payload payload = new Payload();
        if (response != null) {
            payload.setTag(response.getTag());
        }
        if (response != null && response.getResultCode() == ApiResponse.ResponseCode.Succeed) {
            payload.setValue(response.getData());
            JournalRespBean respBean = (JournalRespBean) response.getData();
            Channel channel = null;
            if (respBean != null) {
                channel = respBean.getChannel();
            }

            if (channel == null) {
                this.feedLogic.notifyWithPayload(805306395, payload);
            } else if (channel.getCode() == 0) {
                List<ContentInfo> nodes = respBean.getNodes();
                List<ChoiceOption> values = respBean.getValues();
                List<LevelInfo> paths = respBean.getPaths();
                // All three tables are replaced before the notification, so an observer reacting
                // to it reads the new data.
                JournalNodeDbHelper.getInstance().replaceAll(nodes);
                JournalValueDbHelper.getInstance().replaceAll(values);
                JournalPathDbHelper.getInstance().replaceAll(paths);
                this.feedLogic.notifyWithPayload(805306394, payload);
            } else {
                this.feedLogic.notifyWithPayload(805306395, payload);
            }
        } else {
            this.feedLogic.notifyWithPayload(805306395, payload);
        }

    }

    @Override
    public void onLoading(boolean isLoading) {
    }
}
