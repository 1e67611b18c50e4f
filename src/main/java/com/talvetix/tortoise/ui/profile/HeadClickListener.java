/*
 * Click listener set on each feed row's head image; onClick has an empty body, so taps change
 * nothing.
 */
package com.talvetix.tortoise.ui.profile;

import android.view.View;

class HeadClickListener implements View.OnClickListener {
    
    final MyFeedListAdapter adapter;

    HeadClickListener(MyFeedListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
