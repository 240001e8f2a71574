// Stand-in for TTWebView's metrics callback (com.bytedance.lynx.webview.internal.c): one metrics category with its labels.
package com.bytedance.lynx.webview.internal;

import java.util.Map;

public interface c {
    void a(String categoryName, Map<String, Object> metrics, Map<String, Object> labels);
}
