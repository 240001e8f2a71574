// Stand-in for TTWebView's message listener (com.bytedance.lynx.webview.internal): told the kernel's error messages.
package com.bytedance.lynx.webview.internal;

public interface MessageListener {
    void onMessage(String message);
}
