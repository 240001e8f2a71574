/*
 * Click listener that forwards a click to onSafeClick and then ignores further clicks until
 * delayMillis has passed, 300 ms by default. For example, with the default, clicks at 0 and 100 ms
 * give one call, and a click at 350 ms gives another.
 */
package com.ss.android.ugc.aweme.views;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private final long delayMillis;
    private boolean ready = true;

    private final Runnable resetReadyRunnable = new Runnable() {
        @Override
        public void run() {
            ready = true;
        }
    };

    public ThrottledClickListener(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public ThrottledClickListener() {
        this(300L);
    }

    @Override
    public void onClick(View v) {
        if (!ready) {
            return;
        }
        // The reset is scheduled before onSafeClick runs, so it still happens if the handler
        // throws, and clicks made inside the handler are dropped.
        ready = false;
        v.postDelayed(resetReadyRunnable, delayMillis);
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
