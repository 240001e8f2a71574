// Stand-in for the crash SDK's ensure (caught-exception) report (com.bytedance.crash.entity.d): the frame, stack, message
// and type of one report, with the custom fields added through c().
package com.bytedance.crash.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
    public final JSONObject json = new JSONObject();
    private final JSONObject custom = new JSONObject();

    public static d a(StackTraceElement frame, String stack, String message, String threadName, boolean isCore,
                      String ensureType, String logType) {
        d report = new d();
        try {
            report.json.put("event_type", logType);
            report.json.put("log_type", logType);
            report.json.put("ensure_type", ensureType);
            report.json.put("message", message);
            report.json.put("thread_name", threadName);
            report.json.put("is_core", isCore ? 1 : 0);
            report.json.put("stack", stack);
            if (frame != null) {
                report.json.put("class_ref", frame.getClassName());
                report.json.put("method", frame.getMethodName());
                report.json.put("file", frame.getFileName());
                report.json.put("line_num", frame.getLineNumber());
            }
            report.json.put("custom", report.custom);
            report.json.put("timestamp", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        return report;
    }

    public void c(String key, String value) {
        try {
            custom.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
