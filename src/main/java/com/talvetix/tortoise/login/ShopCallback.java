/*
 * Maps the response to ShopLogic.loginByToken onto 536870913 when a RegisterRespBean arrives with
 * result code 0. It sends 536870914 for null data, missing result info, a non-zero code or an
 * unsuccessful response.
 */
package com.talvetix.tortoise.login;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.RegisterRespBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class ShopCallback implements ResponseListener {

    final ShopLogic owner;

    ShopCallback(final ShopLogic loginalBrick) {
        owner = loginalBrick;
    }

    @Override
    public void onLoading(final boolean refreshing) {

    }

    @Override
    public void onResponse(final int taskId, final ApiResponse response) {
        final Payload<Object> payload = new Payload<Object>();
        if (response != null) {
            // Unlike the login callbacks, this one sets the data as value whenever a response
            // exists, so failure payloads carry it too.
            payload.setValue(response.getData());
            payload.setTag(response.getMessage());
        }
        if (response != null && response.getResponseCode() == ResponseCode.Succeed) {
            // Non-null data of another type throws ClassCastException.
            final RegisterRespBean registerResp = (RegisterRespBean) response.getData();
            if (registerResp == null || registerResp.getResultInfo() == null) {
                owner.notifyWithPayload(536870914, payload);
                return;
            }
            if (registerResp.getResultInfo().getResultCode() == 0) {
                owner.notifyWithPayload(536870913, payload);
            } else {
                owner.notifyWithPayload(536870914, payload);
            }
        } else {
            owner.notifyWithPayload(536870914, payload);
        }

    }

}
