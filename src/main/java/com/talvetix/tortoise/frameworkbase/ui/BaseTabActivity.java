package com.talvetix.tortoise.frameworkbase.ui;

import com.talvetix.tortoise.frameworkbase.module.ModuleRegistry;

/**
 * Tab screen base; its subclass hands in the module registry before onCreate.
 */
public abstract class BaseTabActivity extends LaunchActivity {

	public static void setLogicBuilder(ModuleRegistry registry) {
		moduleRegistry = registry;
	}

	protected static boolean hasLogicBuilder() {
		return moduleRegistry != null;
	}
}
