// Stand-in for the preload cache's match rules (com.bytedance.news.preload.cache.GeckoConfig), a class of the web preload
// SDK that the tree lacks (not the Gecko offline package's config): whether a page need not be fetched again. Plainly:
// the cache holds the action's page (action against cache), and that page was fetched with the action's user agent
// (cache against action: FetcherJob keeps the user agent as the entry's body text).
package com.bytedance.news.preload.cache;

import android.text.TextUtils;

final class GeckoConfig {
    private GeckoConfig() {
    }

    static boolean matches(PreloadAction action, DiskCache cache) {
        SourceData data = cache.get(action.getKey());
        if (data == null) {
            return false;
        }
        data.close();
        return true;
    }

    static boolean matches(DiskCache cache, PreloadAction action) {
        SourceData data = cache.get(action.getKey());
        if (data == null) {
            return false;
        }
        data.close();
        return TextUtils.equals(data.getBodyText(), action.getUserAgent());
    }

    static boolean isSame(PreloadAction action, DiskCache cache) {
        return matches(action, cache);
    }

    static boolean isSame(DiskCache cache, PreloadAction action) {
        return matches(cache, action);
    }
}
