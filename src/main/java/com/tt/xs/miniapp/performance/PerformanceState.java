package com.tt.xs.miniapp.performance;

/**
 * Whether a game's performance report is running (one at a time in the process).
 */
public class PerformanceState {
    public static volatile boolean reporting;
}
