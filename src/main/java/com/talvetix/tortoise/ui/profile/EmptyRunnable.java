/*
 * Runnable with an empty run body; RefreshProfileThread posts it to the UI thread after its
 * reload.
 */
package com.talvetix.tortoise.ui.profile;

class EmptyRunnable implements Runnable {
    
    final RefreshProfileThread owner;

    EmptyRunnable(RefreshProfileThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
