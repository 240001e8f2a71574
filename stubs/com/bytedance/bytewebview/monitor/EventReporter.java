// Stand-in for ByteWebView's event reporter (com.bytedance.bytewebview.monitor.EventReporter), a class of the web-view
// SDK that the tree lacks: hands each event to the APM stand-in's service report.
package com.bytedance.bytewebview.monitor;

import org.json.JSONObject;

public final class EventReporter {
    private EventReporter() {
    }

    /** An event with a status code: the status goes into the category. */
    public static void report(String event, int status, JSONObject metric, JSONObject extra) {
        JSONObject category = new JSONObject();
        try {
            category.put("status", status);
        } catch (org.json.JSONException ignored) {
        }
        report(event, category, metric, extra);
    }

    public static void report(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        com.bytedance.apm.b_2.a(event, category, metric, extra);
    }
}
