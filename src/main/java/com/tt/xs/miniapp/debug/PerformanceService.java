/*
 * Owns one MonitorHandler built for the game's context; reporting starts it, and cancelling stops
 * it and clears the shared PerformanceState.reporting flag.
 */
package com.tt.xs.miniapp.debug;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.performance.MonitorHandler;
import com.tt.xs.miniapp.performance.PerformanceState;

/**
 * A running game's performance report (a MiniAppContext service): its monitor handler, started and cancelled.
 */
public class PerformanceService {
    private final MonitorHandler monitorHandler;

    public PerformanceService(MiniAppContext miniAppContext) {
        monitorHandler = new MonitorHandler(miniAppContext);
    }

    public MonitorHandler getMonitorHandler() {
        return monitorHandler;
    }

    public void reportPerformance() {
        monitorHandler.start();
    }

    public void cancelReportPerformance() {
        monitorHandler.stop();
        // Cleared after the handler stops, so code checking PerformanceState sees reporting as
        // ended.
        PerformanceState.reporting = false;
    }
}
