/*
 * A main-thread handler runs scrollTask, which turns one page and reposts itself after interval,
 * so a single loop runs from startAutoScroll until stopAutoScroll removes it. autoScrolling
 * records whether that loop should run; touch, attach and detach pause and resume the pending post
 * according to it, and autoScrollFlag false keeps it from starting.
 */
package com.edu.android.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to the next page every interval while auto scroll runs. At the last page it goes back to
 * the first when cycle is set, else it stays. A finger on the pager holds the scroll until it is lifted.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final long DEFAULT_INTERVAL = 1500L;

    private long interval = DEFAULT_INTERVAL;
    private boolean cycle = true;
    private boolean autoScrollFlag = true;
    private boolean autoScrolling;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Read at each repost; a post already queued keeps its old delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /** false stops auto scroll and keeps it from starting again. */
    public void setAutoScrollFlag(boolean autoScrollFlag) {
        this.autoScrollFlag = autoScrollFlag;
        if (!autoScrollFlag) {
            stopAutoScroll();
        }
    }

    public void startAutoScroll() {
        if (!autoScrollFlag) {
            return;
        }
        autoScrolling = true;
        // Removing first keeps repeated starts from stacking two loops that would turn two pages
        // per interval.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    /** The same as startAutoScroll. */
    public void start() {
        startAutoScroll();
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or fewer than two pages nothing turns, but the loop keeps reposting.
        if (count <= 1) {
            return;
        }
        // With 3 pages on page 2, next is 3: with cycle it jumps to page 0 without animation;
        // without cycle it stays on the last page while the loop keeps running.
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next, true);
        } else if (cycle) {
            setCurrentItem(0, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down drops the pending turn; up or cancel starts a full interval from the lift, so a
        // page never turns right after the finger leaves.
        if (autoScrolling) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the post but left autoScrolling set, so reattaching resumes the loop.
        if (autoScrolling) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
