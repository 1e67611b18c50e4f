/*
 * Reports each ApiResponse to the PetServiceImpl it holds through a single notification. Only
 * Succeed with data fills the payload, using the reply's data, and sends 1073741863. Forbidden
 * sends 1073741883. All other outcomes send 1073741862 and carry an empty payload, and a null
 * reply is one of them.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class UnpaidOrdersCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    UnpaidOrdersCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    // Succeed without data is reported like a failure, with code 1073741862.
		    if (response.getData() != null) {
		    	
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741863, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741862, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741862, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
}
