/*
 * Handles the neutral button: calls the stored neutral callback, if there is one, with
 * BUTTON_NEUTRAL and then dismisses the dialog.
 */
package com.talvetix.tortoise.frameworkbase.dialog;

import android.content.DialogInterface;
import android.view.View;

class NeutralButtonListener implements View.OnClickListener {
    final AlertController alertController;

    NeutralButtonListener(AlertController controller) {
        alertController = controller;
    }

    @Override
    public void onClick(View v) {
        if (alertController.neutralListener != null) {
            alertController.neutralListener.onClick(alertController.dialog, DialogInterface.BUTTON_NEUTRAL);
        }

        // Dismissal happens whether or not a callback was set, and only after the callback
        // returns.
        alertController.dialog.dismiss();
    }
}
