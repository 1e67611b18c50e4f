/*
 * Holds the app context plus the ConfigDbHelper and CacheDbHelper instances fetched through
 * getInstance() at construction. It adds no behaviour beyond ContentObservable and the method-less
 * DiscoverSource.
 */
package com.talvetix.tortoise.discover;

import android.content.Context;

import com.talvetix.tortoise.common.database.CacheDbHelper;
import com.talvetix.tortoise.common.database.ConfigDbHelper;
import com.talvetix.tortoise.frameworkbase.module.ContentObservable;

public class DiscoverManager extends ContentObservable implements DiscoverSource {

    private Context context;
    private ConfigDbHelper configManager;
    private CacheDbHelper cacheManager;

    public DiscoverManager(final Context appContext) {
        context = appContext;
        configManager = ConfigDbHelper.getInstance();
        cacheManager = CacheDbHelper.getInstance();
    }

}
