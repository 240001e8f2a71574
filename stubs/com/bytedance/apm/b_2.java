// Stand-in for the ByteDance APM facade under its obfuscated name (com.bytedance.apm.b_2): service, status and log reports,
// recorded by the monitor stand-in's MonitorLog; log-file uploads, whose server can't be had, report their failure.
package com.bytedance.apm;

import com.bytedance.framwork.core.monitor.MonitorLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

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

    /**
     * Uploads the log files in logDir written between start and end (seconds): the observer flushes first, then the
     * files are counted; the upload server can't be had, so the callback is told it failed.
     */
    public static void a(String logDir, long start, long end, String scene, com.bytedance.apm.a.d flushObserver,
                         com.bytedance.apm.a.c callback) {
        if (flushObserver != null) flushObserver.a();
        int files = 0;
        File[] list = logDir != null ? new File(logDir).listFiles() : null;
        if (list != null) {
            for (File file : list) {
                long modified = file.lastModified() / 1000;
                if (file.isFile() && modified >= start && modified <= end) files++;
            }
        }
        MonitorLog.record("apm_log_upload", scene, "files", files);
        if (callback != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("files", files);
                result.put("error", "log upload server not available");
            } catch (JSONException ignored) {
            }
            callback.a(false, result);
        }
    }
}
