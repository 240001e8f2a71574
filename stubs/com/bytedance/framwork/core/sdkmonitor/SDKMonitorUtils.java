// Stand-in for the SDK monitor registry of the APM library (com.bytedance.framwork.core.sdkmonitor, not served): the
// monitors by SDK key, with the URLs and params each was set up with. Nothing is sent; reports go to MonitorLog.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import com.bytedance.framwork.core.monitor.MonitorLog;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> MONITORS = new ConcurrentHashMap<>();

    private SDKMonitorUtils() {
    }

    /** the version of this stand-in, which the app reports with its requests */
    public static String getSdkVersion() {
        return "1.0.0-standin";
    }

    /** the monitor of this SDK key */
    public static SDKMonitor getInstance(String key) {
        return MONITORS.computeIfAbsent(key, SDKMonitor::new);
    }

    public static void setConfigUrl(String key, List<String> urls) {
        MonitorLog.record("sdk_config_url", key, "urls", urls);
    }

    public static void setDefaultReportUrl(String key, List<String> urls) {
        MonitorLog.record("sdk_report_url", key, "urls", urls);
    }

    public static void initMonitor(Context context, String key, JSONObject params, SDKMonitor.b callback) {
        getInstance(key);
        MonitorLog.record("sdk_init", key, "params", params);
    }
}
