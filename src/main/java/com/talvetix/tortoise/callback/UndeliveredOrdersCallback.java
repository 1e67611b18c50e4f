/*
 * Converts an ApiResponse into one notification on the PetServiceImpl passed to the constructor.
 * Succeed with non-null data stores that data in the payload and sends 1073741865. Forbidden sends
 * 1073741883. A null reply, null data or any other code sends 1073741864 with an empty payload.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class UndeliveredOrdersCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    UndeliveredOrdersCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    if (response.getData() != null) {
		    	// Listeners of 1073741865 get the reply's data through this payload value.
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741865, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741864, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741864, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	}
