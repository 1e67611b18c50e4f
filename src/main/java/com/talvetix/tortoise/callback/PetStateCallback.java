/*
 * Reports the result of removing a cart item. Forbidden sends 1073741883, Succeed with non-null
 * data sends 1073741849, and any other case sends 1073741848. The payload is never filled, so
 * observers learn only the outcome.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class PetStateCallback implements ResponseListener{


    final PetServiceImpl service;

    PetStateCallback(PetServiceImpl s) {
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
            service.notifyWithPayload(1073741848, payload);
            return;
        }
        // A Succeed response without data counts as a failure; only the presence of data is
        // checked.
        if(response.getData() != null){
            service.notifyWithPayload(1073741849, payload);
        }else {
            service.notifyWithPayload(1073741848, payload);
        }
    }

    @Override
    public void onLoading(boolean isLoading) {

    }

}
