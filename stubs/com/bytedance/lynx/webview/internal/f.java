// Stand-in for TTWebView's monitor callback (com.bytedance.lynx.webview.internal.f): a() exceptions, b() important events.
package com.bytedance.lynx.webview.internal;

import org.json.JSONObject;

public interface f {
    void a(int status, JSONObject dataJson, JSONObject statusJson);

    void b(int status, JSONObject dataJson, JSONObject statusJson);
}
