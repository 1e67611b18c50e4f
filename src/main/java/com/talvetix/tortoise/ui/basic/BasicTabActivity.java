/*
 * Base for the tab screens. The first time any of them is created, it installs the app's module
 * registry as the static logic builder of BaseTabActivity, and it does so before the base onCreate
 * runs.
 */
package com.talvetix.tortoise.ui.basic;

import android.content.Context;
import android.os.Bundle;

import com.talvetix.tortoise.frameworkbase.module.ModuleRegistry;
import com.talvetix.tortoise.frameworkbase.ui.BaseTabActivity;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.util.log.Logger;

public abstract class BasicTabActivity extends BaseTabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!hasLogicBuilder()) {
            BaseTabActivity.setLogicBuilder(createLogicBuilder(this.getApplicationContext()));
            Logger.info("BasicTabActivity", "Load logic builder successful");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Override to supply a different registry; the default builds it from LogicRegistry.
     */
    protected ModuleRegistry createLogicBuilder(Context context) {
        ModuleRegistry moduleRegistry = LogicRegistry.initModules(context);
        return moduleRegistry;
    }
}
