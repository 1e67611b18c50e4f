/*
 * Delivers the address list answer to observers. Forbidden sends 1073741883, and any other failure
 * or missing data sends 1073741850 with an empty payload. Success sends 1073741851 with the
 * response data placed in the payload as it came, without a cast.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class PetValueCallback implements ResponseListener{

    final PetServiceImpl service;

    PetValueCallback(PetServiceImpl s) {
        service = s;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        Payload payload = new Payload();
        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {
            if (response != null && ApiResponse.ResponseCode.Forbidden == response.getResponse()) {
                service.notifyWithPayload(1073741883, payload);
                return;
            }
            service.notifyWithPayload(1073741850, payload);
            return;
        }
        if(response.getData() != null){
            // Observers have to cast the value themselves, since its type is whatever the HTTP
            // layer produced.
            payload.setValue(response.getData());
            service.notifyWithPayload(1073741851, payload);
        }else {
            service.notifyWithPayload(1073741850, payload);
        }
    }

    @Override
    public void onLoading(boolean isLoading) {

    }
}
