/*
 * Runs on a worker thread: crops the image from the view, saves it to the activity's output path,
 * then returns that path under the "crop_path" extra with RESULT_OK and finishes the activity.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.app.Activity;
import android.content.Intent;

class CropSaveTask implements Runnable {
    final CropSaveListener listener;
    private final CropImageView cropView;

    CropSaveTask(CropSaveListener listener, CropImageView cropView) {
        this.listener = listener;
        this.cropView = cropView;
    }

    @Override
    public void run() {
        // saveBitmap returns before the result is set, so the caller receives the path only after
        // the save call has completed.
        CropImageActivity.saveBitmap(cropView.getCropImage(), listener.activity.outputPath);
        Intent intent = new Intent();
        intent.putExtra("crop_path", listener.activity.outputPath);
        listener.activity.setResult(Activity.RESULT_OK, intent);
        listener.activity.finish();
    }

}
