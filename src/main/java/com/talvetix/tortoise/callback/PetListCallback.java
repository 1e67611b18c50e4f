/*
 * Handles the pet list answer for fetchPets, which passes its fetchRemote argument as the refresh
 * flag. Failures of any kind send 1342177287. Success sends 1342177286, either after replacing the
 * stored pets for userId or with the list in the payload.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.PetListRespBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.log.Logger;

class PetListCallback implements ResponseListener {

    final PetServiceImpl service;
    /**
     * Set per request; it decides between writing the list to the store and handing it to
     * observers.
     */
    private final boolean refresh;
    /**
     * Only read on refresh, to say whose stored pets are replaced.
     */
    private final String userId;

    PetListCallback(PetServiceImpl s, boolean ref, String id) {
        service = s;
        refresh = ref;
        userId  = id;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        Payload payload = new Payload();

        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {

            service.notifyWithPayload(1342177287, payload);
            return;
        }

        PetListRespBean listResp = (PetListRespBean) response.getData();
        if (listResp == null) {

            service.notifyWithPayload(1342177287, payload);
            return;
        }

        if (listResp.getStatus() == null || listResp.getStatus().getCode() != 0) {

            service.notifyWithPayload(1342177287, payload);
            return;
        }

        Logger.info("alexmorgan", " getpetlist Succeed");
        // on refresh the stored list is replaced, otherwise the pets go back in the payload
        if (refresh) {
            service.petListStore.replacePets(listResp.getPets(), userId);
        } else {
            payload.setValue(listResp.getPets());
        }

        // On refresh the payload is empty, so observers get the list from getPets(userId), which
        // already holds it by the time this notification goes out.
        service.notifyWithPayload(1342177286, payload);
    }

    @Override
    public void onLoading(boolean isLoading) {

    }
}
