// Stand-in for TTWebView's preferences (com.bytedance.lynx.webview.internal.SdkPreferences), outside code that can't be
// had: the switches the web engine's settings download would store. That download isn't here, so nothing is stored and
// each read answers the caller's default (a string: null); the debug page's download flags are kept.
package com.bytedance.lynx.webview.internal;

import java.util.HashMap;
import java.util.Map;

public class SdkPreferences {
    private static final SdkPreferences INSTANCE = new SdkPreferences();

    private final Map<String, Boolean> booleans = new HashMap<>();
    private static volatile boolean debugDownloading;
    private volatile boolean downloadPending;

    public static SdkPreferences getInstance() {
        return INSTANCE;
    }

    public static void setDebugDownloading(boolean downloading) {
        debugDownloading = downloading;
    }

    public void setDownloadPending(boolean pending) {
        downloadPending = pending;
    }

    public String getString(String key) {
        return null;
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = booleans.get(key);
        return value != null ? value : defaultValue;
    }
}
