/*
 * Turns the answer to an add-to-cart request into one notification, and the payload always stays
 * empty. Forbidden gives 1073741883, and a Succeed response with non-null data gives 1073741845.
 * Every other case gives 1073741844, including a null response.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class PetCheckCallback implements ResponseListener {

    final PetServiceImpl service;

    PetCheckCallback(PetServiceImpl s) {
        service = s;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        Payload payload = new Payload();
        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {
            // Forbidden is checked inside the failure branch, since it is only one of the
            // non-Succeed codes.
            if (response != null && ApiResponse.ResponseCode.Forbidden == response.getResponse()) {
                service.notifyWithPayload(1073741883, payload);
                return;
            }
            service.notifyWithPayload(1073741844, payload);
            return;
        }
        if(response.getData() != null){
            service.notifyWithPayload(1073741845, payload);
        }else {
            service.notifyWithPayload(1073741844, payload);
        }
    }

    @Override
    public void onLoading(boolean isLoading) {

    }

}
