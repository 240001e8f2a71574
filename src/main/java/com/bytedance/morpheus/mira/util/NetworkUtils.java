package com.bytedance.morpheus.mira.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network a download ran on, as reported with plugin events: -1 none, otherwise the ConnectivityManager type
 * (1 Wi-Fi, 0 mobile, ...).
 */
public class NetworkUtils {

    public static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
