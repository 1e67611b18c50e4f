/*
 * Maps each ApiResponse to one notification on the PetServiceImpl given at construction. Only
 * Succeed with non-null data sets the payload, to the reply's data, and sends 1073741877.
 * Forbidden sends 1073741883. Any other case, including a null reply, sends 1073741876 with an
 * empty payload.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class PayOrderCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    PayOrderCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    // Succeed with null data is reported as 1073741876, the same code as a failed payment
		    // call.
		    if (response.getData() != null) {
		    	
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741877, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741876, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741876, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
