/*
 * Maps a logout response onto one of four LoginLogic codes. Success means a non-null response with
 * ResponseCode.Succeed; no inner result code is checked. With checkOnly true the codes are
 * 268435464 and 268435465, otherwise 268435459 and 268435460.
 */
package com.talvetix.tortoise.login;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class CheckCallback implements ResponseListener {

    final LoginLogic owner;
    /**
     * Set from the flag passed to LoginLogic.logout; it only chooses which pair of codes is used.
     */
    private final boolean checkOnly;

    CheckCallback(final LoginLogic loginalBrick, final boolean checkOnly) {
        owner = loginalBrick;
        this.checkOnly = checkOnly;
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
            // Only success payloads carry the response data as their value.
            payload.setValue(response.getData());

            if (checkOnly) {
                owner.notifyWithPayload(268435464, payload);
            } else {
                owner.notifyWithPayload(268435459, payload);
            }

        } else {
            if (checkOnly) {
                owner.notifyWithPayload(268435465, payload);
            } else {
                owner.notifyWithPayload(268435460, payload);
            }

        }

    }

}
