// Stand-in for the ByteDance APM facade under its obfuscated name (com.bytedance.apm.b_2): service, status and log reports,
// recorded by the monitor stand-in's MonitorLog.
package com.bytedance.apm;

import com.bytedance.framwork.core.monitor.MonitorLog;

import org.json.JSONObject;

public class b_2 {
    public static void a(String serviceName, int status, JSONObject value) {
        MonitorLog.record("apm_status", serviceName, "status", status, "value", value);
    }

    public static void a(String logType, JSONObject log) {
        MonitorLog.record("apm_log", logType, "log", log);
    }

    public static void a(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        MonitorLog.record("apm_event", serviceName, "category", category, "metric", metric, "extra", extra);
    }
}
