// Stand-in for the preload cache's config (com.bytedance.news.preload.cache.Config), a class of the web preload SDK
// that the tree lacks: the app sets up no preload cache, so there is no config; a config preloads web pages only.
package com.bytedance.news.preload.cache;

import android.content.Context;

public final class Config {
    /** Debug logging of the cache; off. */
    public static boolean debug;

    private Context context;

    private Config() {
    }

    public static Config getInstance() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    /** Whether a page of this URL can be preloaded: a web page (http or https). */
    public boolean isSupported(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
