/*
 * Turns an ApiResponse into one notification on the PetServiceImpl it was built with. Nothing is
 * put into the payload, so listeners learn only the code. A Succeed reply with data sends
 * 1073741853. A Forbidden reply sends 1073741883. A null reply or any other code sends 1073741852.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class AddAddressCallback implements ResponseListener {

    /**
     * Set once by the constructor; it receives the single notification each reply produces.
     */
    final PetServiceImpl dispatcher;

    AddAddressCallback(PetServiceImpl dispatcher) {
	this.dispatcher = dispatcher;
    }

    @Override
    public void onResponse(int what, ApiResponse response) {

	Payload payload = new Payload();

	if (response != null && ResponseCode.Succeed == response.getResultCode()) {

	    // A Succeed reply whose data is null is reported with the same code as a failed call,
	    // 1073741852.
	    if (response.getData() != null) {

		dispatcher.notifyWithPayload(1073741853, payload);

	    } else {
		dispatcher.notifyWithPayload(1073741852, payload);
	    }

	} else {
	    //has auth check failed
	    if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
		dispatcher.notifyWithPayload(1073741883, payload);
	    } else {
		dispatcher.notifyWithPayload(1073741852, payload);
	    }

	}

    }

    @Override
    public void onLoading(boolean flag) {
    }

}
