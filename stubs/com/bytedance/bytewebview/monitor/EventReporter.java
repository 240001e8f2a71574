// Stand-in for ByteWebView's event reporter (com.bytedance.bytewebview.monitor.EventReporter), a class of the web-view
// SDK that the tree lacks: hands each event to the APM stand-in's service report.
package com.bytedance.bytewebview.monitor;

import org.json.JSONObject;

public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        com.bytedance.apm.b_2.a(event, category, metric, extra);
    }
}
