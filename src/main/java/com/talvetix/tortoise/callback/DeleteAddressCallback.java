/*
 * Turns an ApiResponse into one notification on the PetServiceImpl it was built with. Nothing is
 * placed in the payload, so the code is the whole message. Succeed with data sends 1073741855, and
 * Forbidden sends 1073741883. A null reply, missing data or any other result code sends
 * 1073741854.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class DeleteAddressCallback implements ResponseListener {

    /**
     * Set once by the constructor; every branch of onResponse notifies it exactly once.
     */
    final PetServiceImpl dispatcher;

    DeleteAddressCallback(PetServiceImpl dispatcher) {
	this.dispatcher = dispatcher;
    }

    @Override
    public void onResponse(int what, ApiResponse response) {

	Payload payload = new Payload();

	if (response != null && ResponseCode.Succeed == response.getResultCode()) {

	    // A Succeed reply with null data is treated as failure and sends 1073741854.
	    if (response.getData() != null) {

		dispatcher.notifyWithPayload(1073741855, payload);

	    } else {
		dispatcher.notifyWithPayload(1073741854, payload);
	    }

	} else {
	    //has auth check failed
	    if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
		dispatcher.notifyWithPayload(1073741883, payload);
	    } else {
		dispatcher.notifyWithPayload(1073741854, payload);
	    }

	}

    }

    @Override
    public void onLoading(boolean flag) {
    }

}
