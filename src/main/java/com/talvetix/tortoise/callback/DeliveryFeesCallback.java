/*
 * Notifies the PetServiceImpl it holds once per ApiResponse. Only a Succeed reply with non-null
 * data puts that data into the payload and sends 1073741885. Forbidden sends 1073741883. A null
 * reply, absent data or any other code sends 1073741884, and the payload stays empty in those
 * cases.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class DeliveryFeesCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    DeliveryFeesCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    // When the server says Succeed but sends no data, the result is the failure code
		    // 1073741884.
		    if (response.getData() != null) {
		    	
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741885, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741884, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741884, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
