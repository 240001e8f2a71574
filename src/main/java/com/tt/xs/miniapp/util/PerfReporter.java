package com.tt.xs.miniapp.util;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

/**
 * The host's launch performance log: each timing is written to the host's log with the game's id.
 */
public class PerfReporter {
    private static final String TAG = "PerfReporter";
    private static final PerfReporter sInstance = new PerfReporter();

    public static PerfReporter getInstance() {
        return sInstance;
    }

    public void reportTiming(AppInfoEntity appInfo, String name, String value) {
        AppBrandLogger.i(TAG, appInfo == null ? null : appInfo.appId, name, value);
    }

    /**
     * A launch step reached now.
     */
    public void report(AppInfoEntity appInfo, String name) {
        reportTiming(appInfo, name, String.valueOf(System.currentTimeMillis()));
    }

    public void reportWithDetail(AppInfoEntity appInfo, String name, String detail) {
        reportTiming(appInfo, name, detail);
    }

    /**
     * A new launch's timings begin.
     */
    public void reset() {
        AppBrandLogger.i(TAG, "reset");
    }

    public void mark(AppInfoEntity appInfo, String name) {
        report(appInfo, name);
    }
}
