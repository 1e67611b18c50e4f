/*
 * Serves deletePet. The stored pet is deleted only once the server answers Succeed with a Channel
 * whose code is 0, and then 1342177290 is sent. Every other outcome sends 1342177291 and leaves
 * the store unchanged. The payload is empty in both cases.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.Channel;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class UpdatePetCallback implements ResponseListener {

    final PetServiceImpl service;
    private final String key;
    private final String value;

    UpdatePetCallback(PetServiceImpl s , String k, String v) {
        service = s;
        key = k;
        value = v;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        Payload payload = new Payload();
        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {

            service.notifyWithPayload(1342177291, payload);
            return;
        }

        Channel resp = (Channel) response.getData();
        if (resp == null) {

            service.notifyWithPayload(1342177291, payload);
            return;
        }

        // A nonzero code counts as failure, like a null Channel, so a rejected delete keeps the
        // pet visible through getPets.
        if (resp.getCode() != 0) {
            service.notifyWithPayload(1342177291, payload);
            return;
        }

        // key and value keep the order given to deletePet: user id first, then pet id.
        service.petListStore.deletePet(key, value);
        service.notifyWithPayload(1342177290, payload);
    }

    @Override
    public void onLoading(boolean isLoading) {

    }
}
