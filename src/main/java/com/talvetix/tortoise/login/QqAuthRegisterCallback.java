/*
 * Applies the response of a QQ login request from LoginLogic.qqLogin, with the same steps and
 * codes as LoginCallback. A LoginBean with result code "0" leads to storing the user id and token,
 * the profile and an AccountRecord, then 268435457. Null or foreign data, another result code or a
 * failed response lead to 268435458.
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

class QqAuthRegisterCallback implements ResponseListener {

    final LoginLogic owner;

    QqAuthRegisterCallback(final LoginLogic loginalBrick) {
        owner = loginalBrick;
    }

    @Override
    public void onLoading(final boolean refreshing) {

    }

    @Override
    public void onResponse(final int taskId, final ApiResponse response) {
        final Payload<Object> payload = new Payload<Object>();
        // Unlike the other callbacks, this one sets the tag explicitly to null when there is no
        // response.
        payload.setTag(response != null ? response.getMessage() : null);
        if (response != null && response.getResponseCode() == ResponseCode.Succeed) {
            payload.setValue(response.getData());

            LoginBean registerBean = null;
            if (response.getData() instanceof LoginBean) {
                registerBean = (LoginBean) response.getData();
            }
            if (registerBean == null) {
                owner.notifyWithPayload(268435458, payload);
            } else if (registerBean != null && "0".equals(registerBean.getResultCode())) {
                UserInfo userModel = registerBean.getUserInfo();
                // Whatever getUserId returns is converted with StringBuilder.append, so a null
                // becomes the text "null" rather than staying null.
                final String userId = new StringBuilder().append(registerBean.getUserId())
                        .toString();

                Logger.debug("jdoe", "qqAuthRegister login userId: " + userId);

                // The id and token are set on BaseApplication before being written to preferences,
                // and both steps happen before any observer is notified.
                BaseApplication.setUserId(userId);
                if (userModel != null) {
                    userModel.setUserId(userId);
                }
                BaseApplication.setToken(registerBean.getToken());

                owner.context.getSharedPreferences("pets_pref", Context.MODE_PRIVATE).edit()
                        .putString("userId", userId).putString("token", registerBean.getToken())
                        .commit();

                FilePathUtils.getInstance().getOrCreateDir(userId, null, null);

                // The profile is saved only when the bean carried one.
                if (userModel != null && userModel.getUserId() != null) {
                    ProfileDbHelper.getInstance().saveProfileModel(userModel);
                }
                AccountRecord record = new AccountRecord();
                record.setUserId(userId);
                record.setToken("");
                record.setType(1);
                record.setStatus(1);
                // Login time is stored as the current epoch milliseconds in decimal text; type and
                // status are fixed at 1.
                record.setLoginTime(String.valueOf(System.currentTimeMillis()));
                record.setDisplayName(userId);
                owner.settings.save(record);

                // Reached only after all local state is written, so observers can read that state
                // immediately.
                owner.notifyWithPayload(268435457, payload);
            } else {
                owner.notifyWithPayload(268435458, payload);
            }
        } else {
            owner.notifyWithPayload(268435458, payload);
        }

    }

}
