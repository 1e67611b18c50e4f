/*
 * Dialog callback whose click does nothing; the stored activity is never read.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final MyOrderActivity activity;

    NoOpDialogListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
