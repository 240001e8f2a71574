// Stand-in for the monitor SDK's facade under its plain name (com.bytedance.framwork.core.monitor.MonitorUtils): the
// status and duration reports of the obfuscated facade c, recorded by MonitorLog.
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

public class MonitorUtils {
    public static void monitorStatus(String serviceName, int status, JSONObject extra) {
        c.a(serviceName, status, extra);
    }

    public static void monitorDuration(String serviceName, JSONObject duration, JSONObject extra) {
        c.a(serviceName, duration, extra);
    }
}
