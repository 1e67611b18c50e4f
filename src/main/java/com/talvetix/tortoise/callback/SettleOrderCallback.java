/*
 * Notifies the PetServiceImpl it holds once for each ApiResponse. A Succeed reply with non-null
 * data puts the data into the payload and sends 1073741871. Forbidden sends 1073741883. Any other
 * outcome sends 1073741870, with nothing in the payload, and a null reply counts as one of those
 * outcomes.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class SettleOrderCallback implements ResponseListener{
    final PetServiceImpl dispatcher;
    SettleOrderCallback(PetServiceImpl dispatcher) {
        this.dispatcher = dispatcher;
    }
	@Override
	public void onResponse(int what, ApiResponse response) {
		Payload payload = new Payload();

		if (response != null && ResponseCode.Succeed == response.getResultCode()) {

		    // If data is null even though the reply is Succeed, the 1073741870 branch runs.
		    if (response.getData() != null) {
		    	
		    	payload.setValue(response.getData());
		    	
			dispatcher.notifyWithPayload(1073741871, payload);
		    	
		    } else {
			dispatcher.notifyWithPayload(1073741870, payload);
		    }

		} else {
		    //has auth check failed
			if (response != null && ResponseCode.Forbidden == response.getResultCode()) {
			dispatcher.notifyWithPayload(1073741883, payload);
		    } else {
			dispatcher.notifyWithPayload(1073741870, payload);
		    }

		}

		
	}
	@Override
	public void onLoading(boolean isloading) {
		
	}
	

}
