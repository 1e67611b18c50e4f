package com.talvetix.tortoise.frameworkbase.ui;

/**
 * Screen base for screens that use the module registry built by an earlier screen.
 */
public abstract class BaseActivity extends LaunchActivity {
}
