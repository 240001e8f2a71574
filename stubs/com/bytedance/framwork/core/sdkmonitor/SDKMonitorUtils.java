// Stand-in for the SDK monitor's entry (com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils): the config and report
// URLs of an SDK app id are kept (nothing is sent to them, see SDKMonitor); initMonitor makes its monitor, which
// getInstance returns (null before).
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

    public static void setConfigUrl(String aid, List<String> urls) { CONFIG_URLS.put(aid, new ArrayList<>(urls)); }

    public static void setDefaultReportUrl(String aid, List<String> urls) { REPORT_URLS.put(aid, new ArrayList<>(urls)); }

    public static void initMonitor(Context context, String aid, JSONObject header, SDKMonitor.b callbacks) {
        MONITORS.put(aid, new SDKMonitor(aid, header, callbacks));
    }

    public static SDKMonitor getInstance(String aid) { return aid == null ? null : MONITORS.get(aid); }
}
