/*
 * Dialog callback that only dismisses the dialog; the stored activity is never read.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CheckOutActivity activity;

    DismissDialogListener(CheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
