/*
 * Handles the positive button: calls the stored positive callback, if there is one, with
 * BUTTON_POSITIVE and then dismisses the dialog.
 */
package com.talvetix.tortoise.frameworkbase.dialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveButtonListener implements View.OnClickListener {
    final AlertController alertController;

    PositiveButtonListener(AlertController controller) {
        alertController = controller;
    }

    @Override
    public void onClick(View v) {
        if (alertController.positiveListener != null) {
            alertController.positiveListener.onClick(alertController.dialog, DialogInterface.BUTTON_POSITIVE);
        }

        // Dismissal happens whether or not a callback was set, and only after the callback
        // returns.
        alertController.dialog.dismiss();
    }
}
