package com.tt.xs.miniapphost.util;

import android.os.SystemClock;

/**
 * Measures elapsed time on the monotonic clock, from start() (or newAndStart) on.
 */
public class TimeMeter {
    private long startMillis;
    private long stopMillis = -1;

    public static long currentMillis() {
        return SystemClock.elapsedRealtime();
    }

    public static TimeMeter newAndStart() {
        TimeMeter meter = new TimeMeter();
        meter.start();
        return meter;
    }

    /** A meter that counts from the given time on the same clock. */
    public static TimeMeter newAndStart(long startMillis) {
        TimeMeter meter = new TimeMeter();
        meter.startMillis = startMillis;
        return meter;
    }

    /** Milliseconds since the meter started, or 0 for no meter. */
    public static long nowAfterStart(TimeMeter meter) {
        return meter == null ? 0 : meter.getMillisAfterStart();
    }

    /** Stops the meter and gives the milliseconds it ran, or 0 for no meter. */
    public static long stop(TimeMeter meter) {
        if (meter == null) {
            return 0;
        }
        meter.stopMillis = currentMillis();
        return meter.getDuration();
    }

    public void start() {
        startMillis = currentMillis();
        stopMillis = -1;
    }

    public long getMillisAfterStart() {
        return currentMillis() - startMillis;
    }

    /** Milliseconds from start to stop, or to now while it runs. */
    public long getDuration() {
        return (stopMillis < 0 ? currentMillis() : stopMillis) - startMillis;
    }
}
