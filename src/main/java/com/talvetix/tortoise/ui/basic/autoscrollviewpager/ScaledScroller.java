/*
 * Scroller that multiplies the duration of each startScroll by a settable factor;
 * AutoScrollViewPager installs it to slow down or speed up page animations.
 */
package com.talvetix.tortoise.ui.basic.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * @ClassName: ScaledScroller
 * @Description: 滚动速度系数
 */
public class ScaledScroller extends Scroller {

    private double durationFactor = 1; // scroll duration slow down

    public ScaledScroller(Context context) {
        super(context);
    }

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationFactor(double durationFactor) {
        this.durationFactor = durationFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Example: a 600 ms scroll with factor 2.5 runs for 1500 ms; the product is truncated to
        // int.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }
}
