/*
 * Reports the result of changing a cart item's quantity as one of three codes, with an empty
 * payload every time. These are 1073741883 for Forbidden, 1073741849 for Succeed carrying data,
 * and 1073741848 for everything else, including a null response.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class PetStatusCallback implements ResponseListener{


    final PetServiceImpl service;

    PetStatusCallback(PetServiceImpl s) {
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
        // Only the presence of data is checked; its content is never read.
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
