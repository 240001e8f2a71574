// Stand-in for the hybrid monitor's default data handler (com.bytedance.android.monitor.webview.h): the maker's monitor
// server can't be had, so it writes each event to the log; apps extend it to see the events.
package com.bytedance.android.monitor.webview;

import android.util.Log;

import org.json.JSONObject;

public class h implements a_2 {
    @Override
    public void a(String category, int status, JSONObject jsonExtra, JSONObject jsbInfo) {
        Log.i("HybridMonitor", category + " status=" + status + " extra=" + jsonExtra + " jsb=" + jsbInfo);
    }
}
