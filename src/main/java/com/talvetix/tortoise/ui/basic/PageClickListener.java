/*
 * Click listener for a pager image; it finishes the activity that owns the given adapter, which
 * closes the viewer.
 */
package com.talvetix.tortoise.ui.basic;

import android.view.View;

class  PageClickListener implements View.OnClickListener {
    final ImagePagerActivity.ImagePagerAdapter pageAdapter;

    PageClickListener(ImagePagerActivity.ImagePagerAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
    }

    @Override
    public void onClick(View v) {
        pageAdapter.getActivity().finish();
    }
}
