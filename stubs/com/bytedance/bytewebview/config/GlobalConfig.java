// Stand-in for ByteWebView's global config (com.bytedance.bytewebview.config.GlobalConfig), a class of the web-view SDK
// that the tree lacks: debug logging and the page monitor's reports are off, and there is no preload cache; web views
// put aside under a key are kept until the next lookup of that key takes them; web views evicted from the template
// caches are left to the collector, not destroyed.
package com.bytedance.bytewebview.config;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.news.preload.cache.api.Log2;

import java.util.HashMap;
import java.util.Map;

public final class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private final Map<String, WebView> cachedWebViews = new HashMap<>();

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

    /** The web view put aside under the key, taken out of the cache; null when there is none. */
    public synchronized WebView getCachedWebView(Context context, String key) {
        return cachedWebViews.remove(key);
    }

    public synchronized void cacheWebView(String key, WebView webView) {
        cachedWebViews.put(key, webView);
    }

    public boolean isDestroyEvictedWebView() {
        return false;
    }
}
