// Stand-in for the ByteDance monitor facade under its obfuscated name (com.bytedance.framwork.core.monitor.c): service
// status, duration and event reports, as callers make them, recorded by MonitorLog; a(logType) the log type's switch
// (no sampling config is fetched, so each reads off); a(...) a request's timing, b(...) a failed request.
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

public class c {
    public static void a(String serviceName, int status, JSONObject value) {
        MonitorLog.record("status", serviceName, "status", status, "value", value);
    }

    public static void a(String serviceName, int status, JSONObject duration, JSONObject extra) {
        MonitorLog.record("status", serviceName, "status", status, "duration", duration, "extra", extra);
    }

    public static void a(String serviceName, JSONObject duration, JSONObject extra) {
        MonitorLog.record("duration", serviceName, "duration", duration, "extra", extra);
    }

    public static void a(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        MonitorLog.record("event", serviceName, "category", category, "metric", metric, "extra", extra);
    }

    public static void a(String serviceName, String metricName, JSONObject value, JSONObject status, JSONObject extra) {
        MonitorLog.record("metric", serviceName, "metric", metricName, "value", value, "status", status, "extra", extra);
    }

    public static void a(String logType, JSONObject log) {
        MonitorLog.record("log", logType, "log", log);
    }

    public static void a(String logType, JSONObject log, boolean sample) {
        MonitorLog.record("log", logType, "log", log, "sample", sample);
    }

    /** the app went to the background (true) or came back to the foreground (false) */
    public static void a(boolean background) {
        MonitorLog.record("app_state", background ? "background" : "foreground");
    }

    public static boolean a(String logType) {
        return false;
    }

    public static void a(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject extra) {
        MonitorLog.record("api_all", url, "duration", duration, "send_time", sendTime, "ip", ip, "trace_code", traceCode,
                "status", status, "extra", extra);
    }

    public static void b(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject extra) {
        MonitorLog.record("api_error", url, "duration", duration, "send_time", sendTime, "ip", ip, "trace_code", traceCode,
                "status", status, "extra", extra);
    }
}
