// Stand-in for TTWebView's AppInfoGetter (com.bytedance.lynx.webview.internal.a_2): a() the full app info, b() the short one.
package com.bytedance.lynx.webview.internal;

public interface a_2 {
    AppInfo a();

    AppInfo b();
}
