/*
 * Serves updatePet: it keeps the edited PetInfo and writes it to the local store only after the
 * server accepts the change. Failure of any kind sends 1342177289 and success sends 1342177288,
 * both with an empty payload.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.Channel;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class RemovePetCallback implements ResponseListener {

    final PetServiceImpl service;
    private final PetInfo pet;

    RemovePetCallback(PetServiceImpl s, PetInfo model) {
        service = s;
        pet = model;
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {

        Payload payload = new Payload();
        if (response == null || ApiResponse.ResponseCode.Succeed != response.getResponse()) {

            service.notifyWithPayload(1342177289, payload);
            return;
        }

        Channel resp = (Channel) response.getData();
        if (resp == null) {

            service.notifyWithPayload(1342177289, payload);
            return;
        }

        // The Channel's own code is checked directly rather than a nested status object, and 0 is
        // the only accepted value.
        if (resp.getCode() != 0) {
            service.notifyWithPayload(1342177289, payload);
            return;
        }

        // Saving before the notify means observers calling getPetById or getPets already see the
        // edited pet.
        service.petListStore.updatePet(pet);
        service.notifyWithPayload(1342177288, payload);
    }

    @Override
    public void onLoading(boolean isLoading) {

    }
}
