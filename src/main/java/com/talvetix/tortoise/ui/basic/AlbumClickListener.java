/*
 * Click listener that holds its album activity; its onClick does nothing, so a click has no
 * effect.
 */
package com.talvetix.tortoise.ui.basic;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    AlbumClickListener(AlbumActivity activiy) {
        this.activity = activiy;
    }

    @Override
    public void onClick(View v) {
    }

}
