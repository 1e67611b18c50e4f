/*
 * Confirms the category choice by setting RESULT_OK with an empty Intent and closing the activity,
 * so no category data is returned through the Intent.
 */
package com.talvetix.tortoise.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmCategoryListener implements View.OnClickListener {
    ConfirmCategoryListener(ProductCategoryChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }

    final ProductCategoryChoiceActivity activity;
}
