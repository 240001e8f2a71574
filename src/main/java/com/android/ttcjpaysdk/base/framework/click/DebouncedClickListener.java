/*
 * Blocks repeated clicks. The first click runs onDebouncedClick and disables clicking until a
 * shared runnable, posted on the clicked view, re-enables it after the interval (500 ms by
 * default).
 */
package com.android.ttcjpaysdk.base.framework.click;

import android.annotation.SuppressLint;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long intervalMillis = 500L;

    /**
     * Static and shared by every instance, so a click through one listener also blocks all the
     * others for that interval.
     */
    static boolean clickEnabled = true;

    private static final Runnable enableClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };

    public DebouncedClickListener() {
    }

    public DebouncedClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @SuppressLint("CJPostDelayLeakDetector")
    @Override
    public final void onClick(View v) {
        if (clickEnabled) {
            clickEnabled = false;
            v.postDelayed(enableClickRunnable, intervalMillis);
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
