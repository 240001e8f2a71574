// Stand-in for TTWebView's preferences (com.bytedance.lynx.webview.internal.SdkPreferences), outside code that can't be
// had: the switches the web engine's settings download would store. That download isn't here, so nothing is stored and
// each read answers the caller's default.
package com.bytedance.lynx.webview.internal;

import java.util.HashMap;
import java.util.Map;

public class SdkPreferences {
    private static final SdkPreferences INSTANCE = new SdkPreferences();

    private final Map<String, Boolean> booleans = new HashMap<>();

    public static SdkPreferences getInstance() {
        return INSTANCE;
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = booleans.get(key);
        return value != null ? value : defaultValue;
    }
}
