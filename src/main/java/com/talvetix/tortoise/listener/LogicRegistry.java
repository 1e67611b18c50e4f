/*
 * Builds the application's single module registry, binding each service interface to one
 * implementation built from the same Context. initModules creates the registry on its first call
 * and returns that same object afterwards, so any Context passed later is ignored. onInit forwards
 * to registerLogics, which creates the ten implementations eagerly and registers them in a fixed
 * order.
 */
package com.talvetix.tortoise.listener;

import android.content.Context;

import com.talvetix.tortoise.frameworkbase.module.ModuleRegistry;
import com.talvetix.tortoise.account.AccountLogic;
import com.talvetix.tortoise.account.AccountService;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.callback.PetServiceImpl;
import com.talvetix.tortoise.discover.BaseLogic;
import com.talvetix.tortoise.discover.DiscoverCallback;
import com.talvetix.tortoise.discover.DiscoverImageUploader;
import com.talvetix.tortoise.discover.DiscoverManager;
import com.talvetix.tortoise.discover.DiscoverSource;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.discover.FeedLogic;
import com.talvetix.tortoise.discover.UploadCallback;
import com.talvetix.tortoise.items.ItemService;
import com.talvetix.tortoise.items.ItemServiceImpl;
import com.talvetix.tortoise.login.LoginLogic;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.login.SessionApi;
import com.talvetix.tortoise.login.ShopLogic;
import com.talvetix.tortoise.setup.SetupContract;
import com.talvetix.tortoise.setup.SetupManager;

/**
 * 此类用于module的registry
 */
public class LogicRegistry extends ModuleRegistry {

    /**
     * Typed as the base class; it is set once under the class lock in initModules and never
     * cleared.
     */
    private static ModuleRegistry instance = null;

    private LogicRegistry(Context ctx) {
        super(ctx);
    }

    /**
     * synchronized stops two simultaneous first calls from both constructing a registry.
     */
    public static synchronized ModuleRegistry initModules(Context ctx) {
        if (instance == null) {
            instance = new LogicRegistry(ctx);
        }
        return instance;
    }

    @Override
    protected void onInit(Context ctx) {
        registerLogics(ctx);
    }

    private void registerLogics(Context ctx) {
        // Each constructor here runs immediately, so FeedLogic and BaseLogic fetch their database
        // singletons at this point.
        registerModule(ServerApi.class, new LoginLogic(ctx));
        registerModule(DiscoverStore.class, new FeedLogic(ctx));
        registerModule(DiscoverSource.class, new DiscoverManager(ctx));
        registerModule(DiscoverCallback.class, new BaseLogic(ctx));
        registerModule(SessionApi.class, new ShopLogic(ctx));
        registerModule(PetService.class, new PetServiceImpl(ctx));
        registerModule(AccountService.class, new AccountLogic(ctx));
        registerModule(UploadCallback.class, new DiscoverImageUploader(ctx));
        registerModule(ItemService.class, new ItemServiceImpl(ctx));
        registerModule(SetupContract.class, new SetupManager(ctx));
    }

}
