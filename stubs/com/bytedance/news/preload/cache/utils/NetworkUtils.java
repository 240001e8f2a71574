// Stand-in for the preload cache's network helper (com.bytedance.news.preload.cache.utils.NetworkUtils), outside code
// that can't be had: the kind of network the device is on, as the cache's stat events report it.
package com.bytedance.news.preload.cache.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public enum NetworkType {
        NONE(0), MOBILE(1), WIFI(2);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private NetworkUtils() {
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }
}
