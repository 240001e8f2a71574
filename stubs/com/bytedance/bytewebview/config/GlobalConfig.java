// Stand-in for ByteWebView's global config (com.bytedance.bytewebview.config.GlobalConfig), a class of the web-view SDK
// that the tree lacks: debug logging is off.
package com.bytedance.bytewebview.config;

public final class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private GlobalConfig() {
    }

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return false;
    }
}
