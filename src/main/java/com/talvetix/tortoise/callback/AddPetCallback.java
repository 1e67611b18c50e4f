/*
 * Handles the server's answer to adding a pet. On success it stores the server-assigned pet id on
 * the PetInfo and saves that pet through the service's shared petListStore. It then notifies
 * observers with the pet in the payload. Any failure sends 1342177285 with an empty payload.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.AddPetResponse;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.log.Logger;

@SuppressWarnings("unchecked")
class AddPetCallback implements ResponseListener {

    final PetServiceImpl service;
    private final PetInfo pet;

    AddPetCallback(PetServiceImpl s, PetInfo model) {
        service = s;
        pet = model;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        Payload payload = new Payload();

        // Four cases end in the same failure notification with nothing in the payload: a null
        // response, a non-Succeed transport code, missing data and a nonzero status code.
        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {

            service.notifyWithPayload(1342177285, payload);
            return;
        }

        AddPetResponse addResp = (AddPetResponse) response.getData();
        if (addResp == null) {

            service.notifyWithPayload(1342177285, payload);
            return;
        }

        if (addResp.getStatus() == null || addResp.getStatus().getCode() != 0) {

            service.notifyWithPayload(1342177285, payload);
            return;
        }

        Logger.info("alexmorgan", " addPetToServer Succeed");
        String remotePetId = addResp.getPetId();
        // The id is set before savePet, so the stored record carries the server id. The same
        // PetInfo object given to addPet is changed here and then sent as the payload.
        pet.setPetId(remotePetId);
        service.petListStore.savePet(pet);

        payload.setValue(pet);

        service.notifyWithPayload(1342177284, payload);
    }

    @Override
    public void onLoading(boolean isLoading) {

    }
}
