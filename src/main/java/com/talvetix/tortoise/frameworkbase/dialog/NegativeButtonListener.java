/*
 * Handles the negative button: calls the stored negative callback, if there is one, with
 * BUTTON_NEGATIVE and then dismisses the dialog.
 */
package com.talvetix.tortoise.frameworkbase.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    final AlertController alertController;

    NegativeButtonListener(AlertController controller) {
        alertController = controller;
    }

    @Override
    public void onClick(View v) {
        if (alertController.negativeListener != null) {
            alertController.negativeListener.onClick(alertController.dialog, DialogInterface.BUTTON_NEGATIVE);
        }

        // Dismissal happens whether or not a callback was set, and only after the callback
        // returns.
        alertController.dialog.dismiss();
    }
}
