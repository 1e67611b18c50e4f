/*
 * Maps an ApiResponse to notifications on the PetServiceImpl it holds. A Succeed reply with data
 * puts that data in the payload and sends 1073741875. Every other outcome sends 1073741874 with an
 * empty payload, including a null reply and Succeed without data.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class ConfirmOrderCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    ConfirmOrderCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    if (response.getData() != null) {
		    	
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741875, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741874, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			// Forbidden is the one path that sends two notifications. The failure code goes first,
			// then 1073741883, and both carry the same empty Payload object.
			dispatcher.notifyWithPayload(1073741874, payload);
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741874, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
