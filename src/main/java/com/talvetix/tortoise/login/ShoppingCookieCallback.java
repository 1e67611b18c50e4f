/*
 * Handles the shop-login response for LoginLogic. A successful response with data stores that data
 * as the shop cookie, in the "pets_pref" preferences under "shoppingcookie" and in
 * BaseApplication, then notifies 268435470 with the cookie as value. Missing data or an
 * unsuccessful response notifies 268435469 with only the message tag.
 */
package com.talvetix.tortoise.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse;
import com.talvetix.tortoise.frameworkbase.net.http.ApiResponse.ResponseCode;
import com.talvetix.tortoise.frameworkbase.net.http.ResponseListener;
import com.talvetix.tortoise.util.log.Logger;

class ShoppingCookieCallback implements ResponseListener {

    final LoginLogic owner;

    ShoppingCookieCallback(final LoginLogic loginalBrick) {
        owner = loginalBrick;
    }

    @Override
    public void onLoading(final boolean refreshing) {

    }

    @Override
    public void onResponse(final int taskId, final ApiResponse response) {
        final Payload<String> payload = new Payload<String>();
        if (response != null) {
            payload.setTag(response.getMessage());
        }
        if (response != null && response.getResponseCode() == ResponseCode.Succeed) {
            Logger.info("LoginLogic", "loginShop info received");

            if (response.getData() == null) {
                owner.notifyWithPayload(268435469, payload);
            } else {
                // Data that is not a String throws ClassCastException here.
                payload.setValue((String) response.getData());

                final String shopCookie = (String) response.getData();
                SharedPreferences pref = owner.context.getSharedPreferences("pets_pref",
                        Context.MODE_PRIVATE);

                // commit() writes synchronously, so the cookie is persisted before observers are
                // notified.
                pref.edit().putString("shoppingcookie", shopCookie).commit();

                if (shopCookie != null) {
                    BaseApplication.setShopCookie(shopCookie);
                }

                owner.notifyWithPayload(268435470, payload);
            }
        } else {
            owner.notifyWithPayload(268435469, payload);
        }

    }

}
