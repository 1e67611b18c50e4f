/*
 * Syncs four local tables from the reply to FeedLogic.queryInterrogationList. When a succeeded
 * reply's ResourceBundle has a channel with code 0, its texts, preferences, notes and sizes lists
 * each replace the contents of the matching Interrogation database helper, then 805306394 is sent.
 * Any other case sends 805306395. These are the same codes ConfigSyncCallback uses, so an observer
 * sees both syncs on one pair of messages.
 */
package com.talvetix.tortoise.discover;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.database.InterrogationEntryDbHelper;
import com.talvetix.tortoise.common.database.InterrogationNodeDbHelper;
import com.talvetix.tortoise.common.database.InterrogationPathDbHelper;
import com.talvetix.tortoise.common.database.InterrogationValueDbHelper;
import com.talvetix.tortoise.common.model.Channel;
import com.talvetix.tortoise.common.model.ItemSummary;
import com.talvetix.tortoise.common.model.Preference;
import com.talvetix.tortoise.common.model.ItemLayout;
import com.talvetix.tortoise.common.model.KeyValueEntry;
import com.talvetix.tortoise.common.model.ResourceBundle;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

import java.util.List;

class FeedSyncCallback implements ResponseListener {
    final FeedLogic feedLogic;

    FeedSyncCallback(FeedLogic feedLogic) {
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
            ResourceBundle bundle = (ResourceBundle) response.getData();
            Channel channel = null;
            if (bundle != null) {
                channel = bundle.getChannel();
            }

            if (channel == null) {
                this.feedLogic.notifyWithPayload(805306395, payload);
            } else if (channel.getCode() == 0) {
                // Bundle fields map to tables by position, not by name: texts go to the entry
                // table, preferences to nodes, notes to values, and sizes to paths.
                List<ItemSummary> entries = bundle.getTexts();
                List<Preference> nodes = bundle.getPreferences();
                List<KeyValueEntry> values = bundle.getNotes();
                List<ItemLayout> paths = bundle.getSizes();
                // All four replacements finish before the success message is sent, so observers
                // read the new tables.
                InterrogationEntryDbHelper.getInstance().replaceAll(entries);
                InterrogationNodeDbHelper.getInstance().replaceAll(nodes);
                InterrogationValueDbHelper.getInstance().replaceAll(values);
                InterrogationPathDbHelper.getInstance().replaceAll(paths);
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
