/*
 * Converts an ApiResponse into one notification on the PetServiceImpl passed in. The Payload
 * object is created for each reply and sent with nothing in it. A Succeed reply carrying data
 * sends 1073741888, and Forbidden sends 1073741883. A null reply, null data or any other result
 * code sends 1073741889.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class ClearTempCartCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    ClearTempCartCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    // The data check is what separates 1073741888 from 1073741889 when the server reports
		    // Succeed.
		    if (response.getData() != null) {
		    	
			dispatcher.notifyWithPayload(1073741888, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741889, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741889, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
