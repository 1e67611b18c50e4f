/*
 * Converts an ApiResponse into one notification on the PetServiceImpl it holds. A Succeed reply
 * with non-null data fills the payload with that data and sends 1073741869. Forbidden sends
 * 1073741883. A null reply, null data or any other code sends 1073741868 with nothing in the
 * payload.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class OrderHistoryCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    OrderHistoryCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    // A Succeed reply without data goes to the 1073741868 branch, just as a failure does.
		    if (response.getData() != null) {
		    	
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741869, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741868, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741868, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
