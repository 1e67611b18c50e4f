/*
 * Backs the DiscoverCallback module registered by LogicRegistry; its constructor keeps the given
 * Context and fetches the shared UserDbHelper and CommentDbHelper singletons, and it declares no
 * methods of its own.
 */
package com.talvetix.tortoise.discover;

import android.content.Context;

import com.talvetix.tortoise.common.database.CommentDbHelper;
import com.talvetix.tortoise.common.database.UserDbHelper;
import com.talvetix.tortoise.frameworkbase.module.ContentObservable;

public class BaseLogic extends ContentObservable implements DiscoverCallback {

    private Context context2;
    private UserDbHelper userStore;
    private CommentDbHelper petStore;

    public BaseLogic(Context context) {
        super();
        this.context2 = context;
        this.userStore = UserDbHelper.getInstance();
        this.petStore = CommentDbHelper.getInstance();

    }

}
