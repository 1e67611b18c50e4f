/*
 * Decides from a version-check response whether a newer version is on offer and notifies
 * LoginLogic with one of three codes. It sends 268435467 with the VersionInfoBean as payload
 * value, or 268435466 when nothing newer exists or the result code is non-zero. It sends 268435468
 * when the request failed or no version info came back.
 */
package com.talvetix.tortoise.login;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.ResultInfoBean;
import com.talvetix.tortoise.common.model.VersionInfoBean;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;

class CountCheckCallback implements ResponseListener {

    final LoginLogic owner;
    /**
     * The current version from LoginLogic.checkUpdate; the server's versionCode must be strictly
     * greater than it.
     */
    private final int minCount;

    CountCheckCallback(final LoginLogic loginalBrick, final int minCount) {
        owner = loginalBrick;
        this.minCount = minCount;
    }

    @Override
    public void onLoading(final boolean refreshing) {

    }

    @Override
    public void onResponse(final int taskId, final ApiResponse response) {
        final Payload<Object> payload = new Payload<Object>();
        if (response != null) {
            payload.setTag(response.getMessage());
        }
        if (response != null && response.getResponseCode() == ResponseCode.Succeed) {
            payload.setValue(response.getData());

            // Non-null data that is not a ResultInfoBean throws ClassCastException.
            ResultInfoBean dataBody = (ResultInfoBean) response.getData();
            if (dataBody != null && (dataBody.getResultCode() == 0)) {
                VersionInfoBean updateBean = dataBody.getVersionInfo();
                if (updateBean != null) {
                    // Example: with minCount 12, versionCode 13 plus a download URL gives
                    // 268435467. Either versionCode 12, or 13 with a null URL, gives 268435466.
                    if ((updateBean.getVersionCode() > minCount)
                            && (updateBean.getDownloadUrl() != null)) {
                        payload.setValue(updateBean);
                        owner.notifyWithPayload(268435467,
                                payload);
                    } else {
                        owner.notifyWithPayload(268435466,
                                payload);
                    }

                } else {
                    owner.notifyWithPayload(268435468, payload);
                }

            } else {
                owner.notifyWithPayload(268435466, payload);
            }
        } else {
            owner.notifyWithPayload(268435468, payload);
        }

    }

}
