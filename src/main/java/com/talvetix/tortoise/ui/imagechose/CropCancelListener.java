/*
 * Click handler that closes the crop screen by finishing its activity.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.view.View;

class CropCancelListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropCancelListener(CropImageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }

}
