// Stand-in for the SDK monitor of the APM library (com.bytedance.framwork.core.sdkmonitor, not served): one monitor per
// SDK key; its status, event and log reports are recorded by MonitorLog under the key.
package com.bytedance.framwork.core.sdkmonitor;

import com.bytedance.framwork.core.monitor.MonitorLog;

import org.json.JSONObject;

public class SDKMonitor {
    /** what the host hands the monitor: a() the session id, b() the common params of every report */
    public interface b {
        String a();

        java.util.Map<String, String> b();
    }

    private final String key;

    SDKMonitor(String key) {
        this.key = key;
    }

    public void monitorStatusAndDuration(String serviceName, int status, JSONObject category, JSONObject duration) {
        MonitorLog.record("sdk_status", serviceName, "sdk", key, "status", status, "category", category, "duration", duration);
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        MonitorLog.record("sdk_event", serviceName, "sdk", key, "category", category, "metric", metric, "extra", extra);
    }

    public void monitorCommonLog(String logType, JSONObject log) {
        MonitorLog.record("sdk_log", logType, "sdk", key, "log", log);
    }
}
