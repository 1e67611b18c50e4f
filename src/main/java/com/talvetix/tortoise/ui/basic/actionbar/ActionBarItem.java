package com.talvetix.tortoise.ui.basic.actionbar;

/**
 * One menu entry of BasicActionBarActivity's action bar.
 */
public interface ActionBarItem {
    int getItemId();

    int getIconResId();

    boolean isEnabled();

    CharSequence getTitle();
}
