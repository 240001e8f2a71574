/*
 * Holds an LRU cache type for template WebViews. Its eviction hook releases the template in
 * TemplateCacheManager and, when GlobalConfig enables it, destroys the evicted WebView.
 */
package com.bytedance.bytewebview.template;

import android.webkit.WebView;

import androidx.collection.LruCache;

import com.bytedance.bytewebview.config.GlobalConfig;
import com.bytedance.bytewebview.log.Logger2;

public class TemplateWebViewSupplier {

    static class DetectLruCache<K, V> extends LruCache<K, V> {

        @Override
        protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
            // Explicit removals and replacements pass evicted as false and are left alone; only
            // size-driven evictions release the template and destroy the view.
            if (evicted) {
                if (key instanceof String) {
                    TemplateCacheManager.getInstance().releaseTemplate((String) key);
                }
                if (GlobalConfig.getInstance().isDestroyEvictedWebView()) {
                    if (oldValue instanceof WebView) {
                        WebView webView = (WebView) oldValue;
                        Logger2.warn("TemplateWebView.TemplateWebViewSupplier", "[entryRemoved] " + webView.getUrl());
                        webView.destroy();
                    }
                }
            }
        }

        protected DetectLruCache(int maxSize) {
            super(maxSize);
        }
    }
}
