/*
 * Click listener given to the zoom pager adapter; it closes the album screen by finishing its
 * activity.
 */
package com.talvetix.tortoise.ui.basic;

import android.view.View;

class AlbumCloseListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumCloseListener(AlbumActivity activiy) {
        this.activity = activiy;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
