/*
 * Handles the reply to a profile update by checking the response, then the body's result code, and
 * only on full success setting the dispatcher's currentProfile, passing it to storeProfile and
 * notifying with code 1073741890 and the pet in the payload. Every other outcome notifies with
 * 1073741891.
 */
package com.talvetix.tortoise.callback;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.ProfileRespBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.log.Logger;

class ProfileUpdateCallback implements ResponseListener {

    /**
     * The dispatcher whose currentProfile this callback writes and through which it sends every
     * notification.
     */
    final PetServiceImpl dispatcher;

    ProfileUpdateCallback(PetServiceImpl dispatcher) {
	this.dispatcher = dispatcher;
    }

    @Override
    public void onResponse(int what, ApiResponse response) {

	// A null response or any result code other than Succeed skips to the last branch, which
	// notifies with a null payload rather than an empty one.
	if (response != null && ResponseCode.Succeed == response.getResultCode()) {
	    Logger.info("tortoise_dev", " updateProfileToServer Succeed");
	    Payload payload = new Payload();
	    // The cast requires the data to be a ProfileRespBean, otherwise it throws
	    // ClassCastException.
	    ProfileRespBean infoBean = (ProfileRespBean) response.getData();
	    if (infoBean != null) {
		// only a zero result code stores and publishes the returned value
		if (infoBean.getResult().getCode() == 0) {
		    // Assigned only after the result code check, so a rejected profile never replaces currentProfile.
		    dispatcher.currentProfile = infoBean.getPet();
		    dispatcher.storeProfile(dispatcher.currentProfile);
		    payload.setValue(infoBean.getPet());
		    dispatcher.notifyWithPayload(1073741890, payload);
		} else {
		    dispatcher.notifyWithPayload(1073741891, payload);
		}
	    } else {
		// A missing body is reported like a rejected one, with an empty Payload whose value was
		// never set.
		dispatcher.notifyWithPayload(1073741891, payload);
	    }
	} else {
	    dispatcher.notifyWithPayload(1073741891, null);
	}

    }

    /**
     * Loading state changes are ignored.
     */
    @Override
    public void onLoading(boolean flag) {

    }

}
