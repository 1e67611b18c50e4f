/*
 * Turns an ApiResponse into one notification on the PetServiceImpl it was built with, and leaves
 * the payload empty in every branch. Succeed with data sends 1073741857. Forbidden sends
 * 1073741883. A null reply, missing data or any other code sends 1073741856.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class SetDefaultAddressCallback implements ResponseListener {

    /**
     * Set once by the constructor; it receives the one code each reply produces.
     */
    final PetServiceImpl dispatcher;

    SetDefaultAddressCallback(PetServiceImpl dispatcher) {
	this.dispatcher = dispatcher;
    }

    @Override
    public void onResponse(int what, ApiResponse response) {

	Payload payload = new Payload();

	if (response != null && ResponseCode.Succeed == response.getResultCode()) {

	    // A Succeed reply whose data is null falls back to 1073741856.
	    if (response.getData() != null) {

		dispatcher.notifyWithPayload(1073741857, payload);

	    } else {
		dispatcher.notifyWithPayload(1073741856, payload);
	    }

	} else {
	    //has auth check failed
	    if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
		dispatcher.notifyWithPayload(1073741883, payload);
	    } else {
		dispatcher.notifyWithPayload(1073741856, payload);
	    }

	}

    }

    @Override
    public void onLoading(boolean flag) {
    }

}
