package com.talvetix.tortoise.ui.basic;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.talvetix.tortoise.ui.basic.view.ProgressWheel;

class ImageLoadTarget extends com.b.a.h.b.d {
    private final ProgressWheel progressWheel;
    final ImagePagerActivity.ImagePagerAdapter pageAdapter;

    ImageLoadTarget(ImagePagerActivity.ImagePagerAdapter pageAdapter, ImageView imageView, ProgressWheel progressWheel) {
        super(imageView);
        this.pageAdapter = pageAdapter;
        this.progressWheel = progressWheel;
    }

    @Override
    public void a(com.b.a.d.d.b.b_2 resource, com.b.a.h.a.c<? super com.b.a.d.d.b.b_2> glideAnimation) {
        progressWheel.setVisibility(View.GONE);
        super.a(resource, glideAnimation);
    }

    @Override
    public void c(Drawable placeholder) {
        super.c(placeholder);
    }
}
