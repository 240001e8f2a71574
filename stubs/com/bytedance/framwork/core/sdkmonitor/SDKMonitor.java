// Part of the stand-in for the ByteDance monitor SDK (com.bytedance.framwork.core.sdkmonitor): an SDK's own monitor
// instance, keyed by its aid; its reports are recorded by MonitorLog with the aid and nothing is uploaded.
package com.bytedance.framwork.core.sdkmonitor;

import com.bytedance.framwork.core.monitor.MonitorLog;

import org.json.JSONObject;

import java.util.Map;

public class SDKMonitor {
    /** What the SDK asks its host for: a session id (a) and common report parameters (b). */
    public interface b {
        String a();

        Map<String, String> b();
    }

    private final String aid;
    private volatile b callback;
    private volatile JSONObject header;

    SDKMonitor(String aid) {
        this.aid = aid;
    }

    void init(JSONObject header, b callback) {
        this.header = header;
        this.callback = callback;
    }

    public void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject extra) {
        MonitorLog.record("status", serviceName, "aid", aid, "status", status, "duration", duration, "extra", extra,
                "common", commonParams());
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        MonitorLog.record("event", serviceName, "aid", aid, "category", category, "metric", metric, "extra", extra,
                "common", commonParams());
    }

    public void monitorCommonLog(String logType, JSONObject log) {
        MonitorLog.record("log", logType, "aid", aid, "log", log, "common", commonParams());
    }

    private JSONObject commonParams() {
        b cb = callback;
        Map<String, String> params = cb != null ? cb.b() : null;
        JSONObject common = params != null ? new JSONObject(params) : new JSONObject();
        if (header != null) {
            try {
                common.put("header", header);
            } catch (Exception ignored) { }
        }
        return common;
    }
}
