package com.tt.xs.miniapphost.monitor;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import org.json.JSONObject;

/**
 * The host's status monitor: a status event (service name, status code and its data) for a game is
 * written to the host's log.
 */
public class MiniAppMonitor {
    private static final String TAG = "MiniAppMonitor";

    public static void report(AppInfoEntity appInfo, String serviceName, int status, JSONObject data) {
        AppBrandLogger.w(TAG, appInfo == null ? null : appInfo.appId, serviceName, status, data);
    }

    /**
     * A status event with its category values, metrics and extra values.
     */
    public static void report(AppInfoEntity appInfo, String serviceName, JSONObject category, JSONObject metric,
                              JSONObject extra) {
        AppBrandLogger.w(TAG, appInfo == null ? null : appInfo.appId, serviceName, category, metric, extra);
    }

    /**
     * Writes out the events the host's log still holds.
     */
    public static void flush() {
        AppBrandLogger.flush();
    }
}
