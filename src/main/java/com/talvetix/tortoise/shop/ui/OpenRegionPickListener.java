/*
 * Opens RegionPickActivity for a result with request code 1, so NewAddressActivity gets the
 * outcome under that code. The screen enters with a scale animation and leaves with an alpha one.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.Intent;
import android.view.View;

import com.talvetix.tortoise.R;

class OpenRegionPickListener implements View.OnClickListener {
    OpenRegionPickListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, RegionPickActivity.class);
        activity.startActivityForResult(intent, 1);
        // 动画
        activity.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
    }

    final NewAddressActivity activity;
}
