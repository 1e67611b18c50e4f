/*
 * Finishes a login from the wxLogin response. On a LoginBean with result code "0" it stores the
 * user id and token in BaseApplication and the "pets_pref" preferences, and creates the user's
 * directory. It then saves the profile and an AccountRecord through owner.settings and notifies
 * 268435457. Every other outcome notifies 268435458 with the server message as tag.
 */
package com.talvetix.tortoise.login;

import android.content.Context;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.database.ProfileDbHelper;
import com.talvetix.tortoise.common.model.AccountRecord;
import com.talvetix.tortoise.common.model.LoginBean;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.FilePathUtils;
import com.talvetix.tortoise.util.log.Logger;

class LoginCallback implements ResponseListener {

    final LoginLogic owner;

    LoginCallback(final LoginLogic loginalBrick) {
        owner = loginalBrick;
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

            LoginBean registerBean = null;
            // The instanceof test sends null data, or data of another type, down the failure path
            // instead of raising ClassCastException.
            if (response.getData() instanceof LoginBean) {
                registerBean = (LoginBean) response.getData();
            }
            if (registerBean == null) {
                owner.notifyWithPayload(268435458, payload);
            } else if (registerBean != null && "0".equals(registerBean.getResultCode())) {
                UserInfo userModel = registerBean.getUserInfo();
                // Appending to a StringBuilder turns the id into a String; a null id becomes the
                // four-character text "null".
                final String userId = new StringBuilder().append(registerBean.getUserId())
                        .toString();
                Logger.debug("jdoe", "login userId: " + userId);

                BaseApplication.setUserId(userId);
                // Gives the profile the same id string that is stored everywhere else.
                if (userModel != null) {
                    userModel.setUserId(userId);
                }
                BaseApplication.setToken(registerBean.getToken());

                // commit() writes synchronously on the thread running this callback, so the values
                // are on disk before the notification below.
                owner.context.getSharedPreferences("pets_pref", Context.MODE_PRIVATE).edit()
                        .putString("userId", userId).putString("token", registerBean.getToken())
                        .commit();

                FilePathUtils.getInstance().getOrCreateDir(userId, null, null);

                if (userModel != null && userModel.getUserId() != null) {
                    ProfileDbHelper.getInstance().saveProfileModel(userModel);
                }
                AccountRecord record = new AccountRecord();
                record.setUserId(userId);
                // The record gets an empty token; the token itself goes to BaseApplication and the
                // preferences above.
                record.setToken("");
                record.setType(1);
                record.setStatus(1);
                record.setLoginTime(String.valueOf(System.currentTimeMillis()));
                record.setDisplayName(userId);
                owner.settings.save(record);

                owner.notifyWithPayload(268435457, payload);
            } else {
                owner.notifyWithPayload(268435458, payload);
            }
        } else {
            owner.notifyWithPayload(268435458, payload);
        }

    }

}
