/*
 * Holds the FeedInfoDbHelper and LocalCache instances, fetched once in the constructor, plus the
 * given Context. It defines no methods beyond those it inherits from ContentObservable.
 */
package com.talvetix.tortoise.setup;

import android.content.Context;

import com.talvetix.tortoise.common.database.FeedInfoDbHelper;
import com.talvetix.tortoise.common.database.LocalCache;
import com.talvetix.tortoise.frameworkbase.module.ContentObservable;

public class SetupManager extends ContentObservable implements SetupContract {
    private final int maxAttempts = 4;
    private LocalCache cache;
    private Context context;

    private FeedInfoDbHelper settings;

    public SetupManager(Context context) {
        this.context = context;
        settings = FeedInfoDbHelper.getInstance();
        cache = LocalCache.getInstance();
    }


}
