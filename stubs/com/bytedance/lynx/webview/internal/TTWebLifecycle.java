// Stand-in for TTWebView's lifecycle (com.bytedance.lynx.webview.internal.TTWebLifecycle), a class of the web engine SDK
// that the tree lacks: no kernel is loaded, so a process exit has nothing of it to save.
package com.bytedance.lynx.webview.internal;

public class TTWebLifecycle {
    private static final TTWebLifecycle INSTANCE = new TTWebLifecycle();

    public static TTWebLifecycle getInstance() {
        return INSTANCE;
    }

    public void onProcessExit() {
    }
}
