/*
 * Turns an ApiResponse into one notification on the PetServiceImpl given at construction. Succeed
 * with non-null data copies the data into the payload and sends 1073741867. Forbidden sends
 * 1073741883. A null reply, missing data or any other result code sends 1073741866, and in those
 * cases the payload is empty.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class UnreceivedOrdersCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    UnreceivedOrdersCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    if (response.getData() != null) {
		    	// This is the only path where the payload carries a value.
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741867, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741866, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741866, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
