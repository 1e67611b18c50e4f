/*
 * Sends a subscribe request through a new SubscriberHttpManager, passing its own two arguments
 * first and fixed 0 and "0" after them, and returns null. ShopCallback reports the outcome to this
 * object's observers.
 */
package com.talvetix.tortoise.login;

import android.content.Context;

import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.module.ContentObservable;
import com.talvetix.tortoise.api.account.SubscriberHttpManager;

public class ShopLogic extends ContentObservable implements SessionApi {

    private Context context;

    public ShopLogic(final Context appContext) {
        context = appContext;
    }
    
    @Override
    public Payload<?> loginByToken(String username, String password) {
       SubscriberHttpManager loginManager = new SubscriberHttpManager();
       loginManager.subscribe(username, password, 0, "0", new ShopCallback(this));
       return null; 
    }

}
