/*
 * Click handler for the crop save action. It starts a new thread running CropSaveTask, so the
 * cropping and saving work runs off the UI thread.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.view.View;

class CropSaveListener implements View.OnClickListener {
    private final CropImageView cropView;
    final CropImageActivity activity;

    CropSaveListener(CropImageActivity activity, CropImageView cropView) {
        this.activity = activity;
        this.cropView = cropView;
    }

    @Override
    public void onClick(View arg0) {
        new Thread(new CropSaveTask(this, cropView)).start();
    }

}
