/*
 * Checks two results: the transport result code and the bean's own result code. Only a Succeed
 * response whose bean result code is 0 sends the pet object in the payload.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.ProfileRespBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

/**
 * Sends another user's profile with 1073741892; any failure sends 1073741893.
 */
class FriendProfileCallback implements ResponseListener {

    final PetServiceImpl dispatcher;

    FriendProfileCallback(PetServiceImpl dispatcher) {
	this.dispatcher = dispatcher;
    }

    @Override
    public void onResponse(int what, ApiResponse response) {
	Payload payload = new Payload();
	if (response != null && ResponseCode.Succeed == response.getResultCode()) {
	    // A null data value passes the cast and is caught by the check below.
	    ProfileRespBean infoBean = (ProfileRespBean) response.getData();
	    if (infoBean != null && infoBean.getResult() != null && infoBean.getResult().getCode() == 0) {
		payload.setValue(infoBean.getPet());
		dispatcher.notifyWithPayload(1073741892, payload);
		// Returning here keeps the failure notification below from also being sent.
		return;
	    }
	}
	dispatcher.notifyWithPayload(1073741893, payload);
    }

    @Override
    public void onLoading(boolean flag) {

    }

}
