package com.talvetix.tortoise.login;

import android.content.Context;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.database.AccountStore;
import com.talvetix.tortoise.frameworkbase.module.ContentObservable;
import com.talvetix.tortoise.api.account.LoginHttpManager;

/**
 * Each request gets a fresh LoginHttpManager and a callback that reports back through this
 * observable.
 */
public class LoginLogic extends ContentObservable implements ServerApi {

    Context context;
    AccountStore settings;

    public LoginLogic(final Context appContext) {
        context = appContext;
        settings = AccountStore.getInstance();
    }
    
    /**
     * Lets other code publish a result to this module's observers, the same way a callback does.
     */
    @Override
    public void callbackResult(final int messageId, final Object payload) {
        notifyWithPayload(messageId, payload);
    }

    @Override
    public Payload<?> loginWithPassword(final String username, final String password) {
        LoginHttpManager httpManager = new LoginHttpManager();
        // The outcome arrives only through LoginCallback's notifications. The null return carries
        // nothing.
        httpManager.wxLogin(username, password, 0, "0",
                new LoginCallback(this));
        return null;
    }

    @Override
    public Payload<?> loginWithFlag(final String id, final boolean flag) {
        LoginHttpManager httpManager = new LoginHttpManager();
        // The flag selects which pair of notification ids CheckCallback uses.
        httpManager.logout(id, new CheckCallback(this, flag));
        return null;
    }

    @Override
    public void registerProfile(final int taskId, final String id, final String username,
            final int gender, final String nickname, final String email, final String phone) {
        LoginHttpManager httpManager = new LoginHttpManager();
        httpManager.qqLogin(taskId, id, username, gender, nickname, email, phone,
                new QqAuthRegisterCallback(this));
    }

    @Override
    public void updateProfile(final int taskId, final String username, final String password) {
        LoginHttpManager httpManager = new LoginHttpManager();
        // taskId is also passed as the value the server's version code must exceed for an update
        // to be reported.
        httpManager.checkUpdate(taskId, username, password, new CountCheckCallback(this, taskId));
    }

    @Override
    public void bindAccount(final String accountId, final String token) {
        LoginHttpManager httpManager = new LoginHttpManager();
        httpManager.shopLogin(accountId, token, new ShoppingCookieCallback(this));
    }

}
