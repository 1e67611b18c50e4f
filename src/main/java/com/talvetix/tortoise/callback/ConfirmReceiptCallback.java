/*
 * Converts an ApiResponse into one notification on the PetServiceImpl given at construction. A
 * Succeed reply with non-null data has that data copied into the payload and sends 1073741881.
 * Forbidden sends 1073741883. Any other case sends 1073741880, and in those cases the payload
 * holds nothing.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class ConfirmReceiptCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    ConfirmReceiptCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    // Succeed with null data takes the 1073741880 branch, the same as a failed request.
		    if (response.getData() != null) {
		    	
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741881, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741880, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741880, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
