/*
 * Glide target for one image pager page: shows the loaded image in its view and hides that page's
 * progress wheel once the image is ready.
 */
package com.talvetix.tortoise.ui.basic;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.talvetix.tortoise.ui.basic.view.ProgressWheel;

class ImageLoadTarget extends GlideDrawableImageViewTarget {
    private final ProgressWheel progressWheel;
    final ImagePagerActivity.ImagePagerAdapter pageAdapter;

    ImageLoadTarget(ImagePagerActivity.ImagePagerAdapter pageAdapter, ImageView imageView, ProgressWheel progressWheel) {
        super(imageView);
        this.pageAdapter = pageAdapter;
        this.progressWheel = progressWheel;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // The wheel is hidden only on success; a failed load leaves it visible.
        progressWheel.setVisibility(View.GONE);
        super.onResourceReady(resource, glideAnimation);
    }

    /**
     * Only defers to Glide, which puts the placeholder in the view.
     */
    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }
}
