/*
 * Reports each ApiResponse to the PetServiceImpl it holds through exactly one notification. Only a
 * Succeed reply with non-null data fills the payload, using the reply's data, and sends
 * 1073741879. Forbidden sends 1073741883. A null reply, missing data or any other code sends
 * 1073741878, and in those cases the payload is empty.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class CancelOrderCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    CancelOrderCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    // With data null on a Succeed reply, the branch below sends 1073741878 like a failed
		    // call.
		    if (response.getData() != null) {
		    	
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741879, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741878, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741878, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
