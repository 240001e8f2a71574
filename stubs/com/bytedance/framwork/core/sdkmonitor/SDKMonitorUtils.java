// Part of the stand-in for the ByteDance monitor SDK (com.bytedance.framwork.core.sdkmonitor): one SDKMonitor per
// aid; the config and report URLs are kept but never called.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> MONITORS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> CONFIG_URLS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> REPORT_URLS = new ConcurrentHashMap<>();

    public static void setConfigUrl(String aid, List<String> urls) {
        CONFIG_URLS.put(aid, urls != null ? new ArrayList<>(urls) : new ArrayList<String>());
    }

    public static void setDefaultReportUrl(String aid, List<String> urls) {
        REPORT_URLS.put(aid, urls != null ? new ArrayList<>(urls) : new ArrayList<String>());
    }

    public static void initMonitor(Context context, String aid, JSONObject header, SDKMonitor.b callback) {
        getInstance(aid).init(header, callback);
    }

    public static SDKMonitor getInstance(String aid) {
        SDKMonitor monitor = MONITORS.get(aid);
        if (monitor == null) {
            MONITORS.putIfAbsent(aid, new SDKMonitor(aid));
            monitor = MONITORS.get(aid);
        }
        return monitor;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
