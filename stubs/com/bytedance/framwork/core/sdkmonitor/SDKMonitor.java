// Stand-in for the SDK monitor (com.bytedance.framwork.core.sdkmonitor.SDKMonitor): one monitor per SDK app id, taking
// status, event and log reports. Uploading to the maker's monitor server can't be had: each report, with the header
// given at init and the callbacks' common parameters, is kept (the latest 200) and written to the log.
package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SDKMonitor {
    private static final int MAX_REPORTS = 200;

    private final String aid;
    private final JSONObject header;
    private final b callbacks;
    private final LinkedList<JSONObject> reports = new LinkedList<>();

    SDKMonitor(String aid, JSONObject header, b callbacks) {
        this.aid = aid;
        this.header = header != null ? header : new JSONObject();
        this.callbacks = callbacks;
    }

    public void monitorStatusAndDuration(String serviceName, int status, JSONObject data, JSONObject duration) {
        JSONObject report = new JSONObject();
        put(report, "service", serviceName);
        put(report, "status", status);
        put(report, "category", data);
        put(report, "metric", duration);
        add("service_monitor", report);
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        JSONObject report = new JSONObject();
        put(report, "service", serviceName);
        put(report, "category", category);
        put(report, "metric", metric);
        put(report, "extra", extra);
        add("event", report);
    }

    public void monitorCommonLog(String logType, JSONObject data) {
        JSONObject report = new JSONObject();
        put(report, "log_type", logType);
        put(report, "data", data);
        add("common_log", report);
    }

    /** The reports kept, oldest first. */
    public synchronized List<JSONObject> getReports() { return new ArrayList<>(reports); }

    private void add(String kind, JSONObject report) {
        put(report, "kind", kind);
        put(report, "aid", aid);
        put(report, "header", header);
        put(report, "timestamp", System.currentTimeMillis());
        if (callbacks != null) {
            put(report, "session_id", callbacks.a());
            Map<String, String> common = callbacks.b();
            if (common != null) put(report, "common", new JSONObject(common));
        }
        synchronized (this) {
            reports.addLast(report);
            if (reports.size() > MAX_REPORTS) reports.removeFirst();
        }
        Log.i("SDKMonitor", report.toString());
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException ignored) {
        }
    }

    /** The host's callbacks: a() the session id, b() common parameters added to each report. */
    public interface b {
        String a();

        Map<String, String> b();
    }
}
