/*
 * Extends ViewPager so it advances pages on a timer, pauses while a finger is down and resumes
 * when it lifts. A Handler keeps one pending message with what 0: startAutoScroll posts it after
 * interval, each delivery moves one page and posts the next, and stopAutoScroll removes it. At
 * construction the pager's internal scroller is swapped by reflection for a ScaledScroller, so
 * setScrollFactor can stretch page animations. onTouchEvent also decides, by touchMode, whether
 * the parent may take a drag at the first or last page.
 */
package com.talvetix.tortoise.ui.basic.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * @ClassName: AutoScrollViewPager
 * @Description: 可自动循环滚动的Pager,手指触屏后暂停，手指释放后恢复
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay between automatic page moves. setInterval changes it for the next scheduled tick, not
     * for one already pending.
     */
    private long interval = 1500; // auto scroll time in milliseconds, default is
                            // 1500

    /**
     * 滚动方向
     */
    private int direction = 1; // scrolling right

    /**
     * 是否循环滚动
     */
    private boolean loop = true; // cycle

    /**
     * 如果手指触屏,自动滚动暂停
     */
    private boolean stopOnTouch = true;

    /**
     * 0 always keeps the parent from intercepting; 1 and 2 change how onTouchEvent handles a drag
     * at the edges.
     */
    private int touchMode = 0;

    private boolean smoothScroll = true;

    private boolean autoScrolling = false; // identify whether the pager is
                                          // currently auto scrolling

    private Handler scrollHandler;

    /**
     * Set only when a touch-down stops an active auto scroll, so a touch-up restarts scrolling
     * only in that case.
     */
    private boolean pausedByTouch = false; // identify whether the pager is
                                         // paused by user touch

    private float touchX = 0, downX = 0;

    private ScaledScroller scroller = null; // scroller with scaled scroll duration

    public AutoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        this.scrollHandler = new ScrollHandler();
        replaceScroller();
    }

    public void startAutoScroll() {
        autoScrolling = true;
        scheduleNext(interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        scrollHandler.removeMessages(0);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scroller.setDurationFactor(scrollFactor);
    }

    /**
     * Removing first keeps at most one tick pending, so repeated startAutoScroll calls do not
     * shorten the cadence.
     */
    private void scheduleNext(long delay) {
        scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Puts a ScaledScroller into ViewPager's field "mScroller", built with the interpolator read from
     * static field "sInterpolator". A failure is only printed, and ViewPager keeps its own scroller.
     */
    private void replaceScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller"); //$NON-NLS-1$
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator"); //$NON-NLS-1$
            interpolator.setAccessible(true);
            this.scroller = new ScaledScroller(getContext(),(Interpolator) interpolator.get(null));
            scroller.set(this, this.scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves one page in the current direction: direction 0 goes back and any other value goes
     * forward. Fewer than two pages means no move. Example: with 3 pages on page 2 moving forward,
     * the target is 3, which equals count. With loop on it jumps to page 0; with loop off it
     * stays.
     */
    public void scrollToNextPage() {
        PagerAdapter pagerAdapter = getAdapter();
        int currentItem = getCurrentItem();
        if (pagerAdapter != null) {
            int count = pagerAdapter.getCount();
            if (count > 1) {
                if (direction == 0) {
                    currentItem--;
                } else {
                    currentItem++;
                }
                if (currentItem < 0) {
                    if (loop) {
                        setCurrentItem(count - 1, smoothScroll);
                    }
                } else if (currentItem == count) {
                    if (loop) {
                        setCurrentItem(0, smoothScroll);
                    }
                } else {
                    // In-range moves always animate, while the wrap-around jumps follow
                    // smoothScroll.
                    setCurrentItem(currentItem, true);
                }
            }
        }
    }

    /** 支持父ViewPager手势事件的透传 */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pauses on ACTION_DOWN and resumes on ACTION_UP. pausedByTouch keeps a touch from
        // starting a pager that was not scrolling before.
        if (stopOnTouch) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN && autoScrolling) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && pausedByTouch) {
                pausedByTouch = false;
                startAutoScroll();
            }
        }
        if (touchMode == 2 || touchMode == 1) {
            touchX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = touchX;
            }
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pageCount = 0;
            if (adapter == null) {
                pageCount = 0;
            } else {
                pageCount = adapter.getCount();
            }
            // The drag points past an edge when it moves right from the first page or left from
            // the last page. Mode 2 lets the parent take it. Mode 1 jumps to the mirrored page,
            // for example from page 0 of 5 to page 4, and keeps the parent out.
            if ((currentItem == 0 && downX <= touchX) || (currentItem == pageCount - 1 && downX >= touchX)) {
                if (touchMode == 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (pageCount > 1) {
                        setCurrentItem(pageCount - currentItem - 1, smoothScroll);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.onTouchEvent(ev);
            }
        }
        // Outside those edge cases the pager keeps the drag for itself.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Handles the tick message: it moves one page, then schedules the next after interval, so
     * scrolling repeats until stopAutoScroll removes the message.
     */
    private class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                scrollToNextPage();
                scheduleNext(interval);
                break;
            default:
                break;
            }
        }
    }

    /**
     * onTouchEvent reads 0, 1 or 2; any other value behaves like 0.
     */
    public void setTouchMode(int mode) {
        touchMode = mode;
    }

}
