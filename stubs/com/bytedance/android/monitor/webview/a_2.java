// Stand-in for the hybrid monitor's data handler (com.bytedance.android.monitor.webview.a_2): takes each monitor event of a
// web view (category, status, extra fields, JS bridge info).
package com.bytedance.android.monitor.webview;

import org.json.JSONObject;

public interface a_2 {
    void a(String category, int status, JSONObject jsonExtra, JSONObject jsbInfo);
}
