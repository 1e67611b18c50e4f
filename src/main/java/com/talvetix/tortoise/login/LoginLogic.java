/*
 * Issues login, logout, update-check and shop-login requests, each through a new LoginHttpManager
 * with a callback bound to this object, and returns at once. Outcomes reach observers only through
 * those callbacks' notifyWithPayload calls. The Payload-returning methods always return null.
 */
package com.talvetix.tortoise.login;

import android.content.Context;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.database.AccountStore;
import com.talvetix.tortoise.frameworkbase.module.ContentObservable;
import com.talvetix.tortoise.api.account.LoginHttpManager;

public class LoginLogic extends ContentObservable implements ServerApi {

    /**
     * Package-private because the callbacks read owner.context for preferences and owner.settings
     * to save the AccountRecord.
     */
    Context context;
    AccountStore settings;

    public LoginLogic(final Context appContext) {
        context = appContext;
        settings = AccountStore.getInstance();
    }
    
    /**
     * Lets other code push an arbitrary message id and payload to this object's observers.
     */
    @Override
    public void callbackResult(final int messageId, final Object payload) {
        notifyWithPayload(messageId, payload);
    }

    @Override
    public Payload<?> wxLogin(final String code, final String type) {
        LoginHttpManager httpManager = new LoginHttpManager();
        // Alongside code and type, the fixed values 0 and "0" are sent; the response goes to
        // LoginCallback.
        httpManager.wxLogin(code, type, 0, "0",
                new LoginCallback(this));
        return null;
    }

    @Override
    public Payload<?> logout(final String userId, final boolean flag) {
        LoginHttpManager httpManager = new LoginHttpManager();
        // flag picks which pair of result codes CheckCallback reports.
        httpManager.logout(userId, new CheckCallback(this, flag));
        return null;
    }

    @Override
    public void qqLogin(final int type, final String nickname, final String unionid,
            final int sex, final String headimgurl, final String city, final String province) {
        LoginHttpManager httpManager = new LoginHttpManager();
        httpManager.qqLogin(type, nickname, unionid, sex, headimgurl, city, province,
                new QqAuthRegisterCallback(this));
    }

    @Override
    public void checkUpdate(final int version, final String packageName, final String channelName) {
        LoginHttpManager httpManager = new LoginHttpManager();
        // version is also passed as the value the server's version code must exceed for an update
        // to be reported.
        httpManager.checkUpdate(version, packageName, channelName, new CountCheckCallback(this, version));
    }

    @Override
    public void shopLogin(final String accountId, final String token) {
        LoginHttpManager httpManager = new LoginHttpManager();
        // ShoppingCookieCallback stores the returned shop cookie and reports 268435470 or
        // 268435469.
        httpManager.shopLogin(accountId, token, new ShoppingCookieCallback(this));
    }

}
