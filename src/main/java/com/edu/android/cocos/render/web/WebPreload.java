/*
 * Static entry point that passes a game id, version and URL to EGameWebSourceCache's preLoad. Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.edu.android.cocos.render.web;

import androidx.annotation.Keep;

import com.edu.android.cocos.render.web.cache.EGameWebSourceCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class WebPreload {
    public static ChangeQuickRedirect changeQuickRedirect;

    WebPreload() {}

    public static void preload(String gameId, String version, String url) {
        if (PatchProxy.proxy(new Object[]{gameId, version, url}, null, changeQuickRedirect, true, 731).isSupported) {
            return;
        }
        EGameWebSourceCache.INSTANCE.preLoad(gameId, version, url);
    }
}
