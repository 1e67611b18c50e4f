/*
 * Holds the app context plus the UserDbHelper and BaseDbHelper instances fetched through
 * getInstance() at construction. It adds no behaviour beyond ContentObservable and the method-less
 * AccountService.
 */
package com.talvetix.tortoise.account;

import android.content.Context;

import com.talvetix.tortoise.common.database.BaseDbHelper;
import com.talvetix.tortoise.common.database.UserDbHelper;
import com.talvetix.tortoise.frameworkbase.module.ContentObservable;

public class AccountLogic extends ContentObservable implements AccountService {

    private Context context;
    private UserDbHelper userCache;
    private BaseDbHelper settingsCache;

    public AccountLogic(final Context appContext) {
        context = appContext;
        userCache = UserDbHelper.getInstance();
        settingsCache = BaseDbHelper.getInstance();
    }

}
