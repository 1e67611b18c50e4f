/*
 * Maps an ApiResponse to one notification on the PetServiceImpl handed to the constructor. A
 * Succeed reply with non-null data sends 1073741845. Forbidden sends 1073741883, and a null reply,
 * missing data or any other code sends 1073741844. The Payload is made fresh per reply but nothing
 * is stored in it, so listeners only see which code arrived.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class AddToTempCartCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    AddToTempCartCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    // Success alone is not enough; the data must be present too, or the failure code goes
		    // out.
		    if (response.getData() != null) {
		    	
			dispatcher.notifyWithPayload(1073741845, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741844, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741844, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
