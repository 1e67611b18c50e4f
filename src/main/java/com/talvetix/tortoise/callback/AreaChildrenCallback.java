/*
 * Turns a response into one notification to the PetServiceImpl dispatcher: 1073741873 with the
 * response data in the payload when the request succeeded with non-null data, and 1073741872 with
 * an empty payload in every other case.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

/**
 * Has no Forbidden case: every result other than success, Forbidden included, sends the failure
 * code.
 */
class AreaChildrenCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    AreaChildrenCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    if (response.getData() != null) {
		    	
		    	// Filled before notifying, since the dispatcher receives this same payload object.
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741873, payload);
		    	
		    } else {
			// Success without data shares the failure code.
			dispatcher.notifyWithPayload(1073741872, payload);
		    }

		} else {
			// A null response also lands here, because the null check fails before any result code
			// is read.
			dispatcher.notifyWithPayload(1073741872, payload);
		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
