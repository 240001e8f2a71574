// Stand-in for ByteWebView's global config (com.bytedance.bytewebview.config.GlobalConfig), a class of the web-view SDK
// that the tree lacks: debug logging and the page monitor's reports are off, and there is no preload cache.
package com.bytedance.bytewebview.config;

import android.webkit.WebResourceResponse;

import com.bytedance.news.preload.cache.api.Log2;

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

    /** The page monitor's reports are off. */
    public boolean isMonitorEnabled() {
        return false;
    }

    /** No preload cache is set up, so no URL has a cached entry. */
    public Log2 queryCache(String url) {
        return null;
    }

    public WebResourceResponse buildResponse(Log2 log) {
        return null;
    }
}
