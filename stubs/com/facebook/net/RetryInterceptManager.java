// Stand-in for the Fresco fork's RetryInterceptManager (com.facebook.net.RetryInterceptManager): retrying of failed image
// downloads. a(intervals, randomIntervals) turns it on: retry n waits intervals[n] plus a random part below
// randomIntervals[n]; b() turns it off. The image fetcher (com.facebook.net.b) asks it.
package com.facebook.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RetryInterceptManager {
    private static final RetryInterceptManager INSTANCE = new RetryInterceptManager();
    private final Random random = new Random();
    private volatile List<Integer> intervals = Collections.emptyList();
    private volatile List<Integer> randomIntervals = Collections.emptyList();

    public static RetryInterceptManager a() { return INSTANCE; }

    public synchronized void a(List<Integer> retryIntervals, List<Integer> retryRandomIntervals) {
        intervals = retryIntervals != null ? new ArrayList<>(retryIntervals) : Collections.<Integer>emptyList();
        randomIntervals = retryRandomIntervals != null ? new ArrayList<>(retryRandomIntervals)
                : Collections.<Integer>emptyList();
    }

    public synchronized void b() {
        intervals = Collections.emptyList();
        randomIntervals = Collections.emptyList();
    }

    public boolean isEnabled() { return !intervals.isEmpty(); }

    /** The delay before retry number {@code retry} (from 0) in milliseconds, or -1 when no retry is left. */
    public long getRetryDelay(int retry) {
        List<Integer> base = intervals;
        if (retry < 0 || retry >= base.size()) return -1L;
        List<Integer> extra = randomIntervals;
        int bound = retry < extra.size() ? extra.get(retry) : 0;
        return base.get(retry) + (bound > 0 ? random.nextInt(bound) : 0);
    }
}
