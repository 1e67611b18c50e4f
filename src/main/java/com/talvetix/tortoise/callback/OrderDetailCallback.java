/*
 * Reports an ApiResponse to the PetServiceImpl passed to the constructor with a single
 * notification. Succeed with data copies the data into the payload and sends 1073741886. Forbidden
 * sends 1073741883, and every other outcome sends 1073741887 with an empty payload.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class OrderDetailCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    OrderDetailCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    // Null data on a Succeed reply leads to 1073741887, the same code used for failed
		    // calls.
		    if (response.getData() != null) {
		    	
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741886, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741887, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741887, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
