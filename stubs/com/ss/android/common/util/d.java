// Stand-in for the common utilities' network error helper (com.ss.android.common.util.d): a(context, throwable) gives
// the error code of a failed request: 12 no network, 13 timeout, 14 other I/O failure, 18 any other error.
package com.ss.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class d {

    public static int a(Context context, Throwable e) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return 12;
        }
        if (e instanceof SocketTimeoutException) {
            return 13;
        }
        if (e instanceof IOException) {
            return 14;
        }
        return 18;
    }
}
