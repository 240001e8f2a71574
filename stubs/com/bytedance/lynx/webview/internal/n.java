// Stand-in for TTWebView's logger (com.bytedance.lynx.webview.internal.n): a() error, b() info, c() debug.
package com.bytedance.lynx.webview.internal;

public interface n {
    void a(String tag, String msg);

    void b(String tag, String msg);

    void c(String tag, String msg);
}
