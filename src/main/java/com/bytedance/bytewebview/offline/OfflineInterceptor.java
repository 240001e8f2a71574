/*
 * Serves web resource requests from a lazily built offline loader held by a singleton.
 * shouldIntercept returns the loader's response for a URL. It returns null when offline use is
 * switched off, no loader could be built, or the URL is empty, and logs the MIME type in debug
 * builds.
 */
package com.bytedance.bytewebview.offline;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import com.bytedance.bytewebview.config.GlobalConfig;
import com.bytedance.bytewebview.log.Logger2;

public class OfflineInterceptor {

    @Nullable
    private OfflineConfig offlineConfig;

    private boolean offlineEnabled = true;

    private com.bytedance.ies.a.a_2 loader;

    private OfflineInterceptor() {}

    public static OfflineInterceptor getInstance() {
        return InstanceHolder.instance;
    }

    @Nullable
    public com.bytedance.ies.a.a_2 getLoader() {
        // The loader is built on first use only when the config has a directory and a non-empty
        // access key. Otherwise it stays null and the next call tries again.
        if (loader == null) {
            if (offlineConfig != null && offlineConfig.directory != null && !TextUtils.isEmpty(offlineConfig.accessKey)) {
                loader = com.bytedance.ies.a.a_2.a(offlineConfig.accessKey)
                        .a(offlineConfig.directory)
                        .a(new GeckoFilter())
                        .a(true);
            }
        }
        return loader;
    }

    public WebResourceResponse shouldIntercept(@Nullable String url) {
        if (!offlineEnabled) {
            if (GlobalConfig.getInstance().isDebug()) {
                Logger2.debug("shouldInterceptRequest", "offlineEnable is false!");
            }
            return null;
        }
        com.bytedance.ies.a.a_2 loader = getLoader();
        WebResourceResponse response = (loader != null && !TextUtils.isEmpty(url)) ? loader.b(url) : null;
        String mimeType = response != null ? response.getMimeType() : null;
        if (GlobalConfig.getInstance().isDebug()) {
            Logger2.debug("shouldInterceptRequest", "[mimeType: " + mimeType + "] [url: " + url + "]");
        }
        return response;
    }

    private static class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first loaded by getInstance.
         */
        private static final OfflineInterceptor instance = new OfflineInterceptor();
    }
}
