// Stand-in for the ByteDance monitor EventMonitor: custom events recorded by MonitorLog.
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

public class EventMonitor {
    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        MonitorLog.record("event", serviceName, "category", category, "metric", metric, "extra", extra);
    }

    public static void monitorEvent(String serviceName, int status, JSONObject extra) {
        MonitorLog.record("event", serviceName, "status", status, "extra", extra);
    }

    public static void logEvent(String logType, JSONObject log) {
        MonitorLog.record("log", logType, "log", log);
    }
}
