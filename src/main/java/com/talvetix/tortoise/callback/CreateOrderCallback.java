/*
 * Handles an ApiResponse by notifying the PetServiceImpl it holds. Succeed with non-null data
 * stores the data in the payload and sends 1073741861. Every other outcome sends 1073741860 with
 * an empty payload, and that includes a null reply.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class CreateOrderCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    CreateOrderCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    if (response.getData() != null) {
		    	
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741861, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741860, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			// When the reply is Forbidden, the code sends 1073741860 first and then 1073741883.
			// Both calls pass the same Payload object.
			dispatcher.notifyWithPayload(1073741860, payload);
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741860, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
