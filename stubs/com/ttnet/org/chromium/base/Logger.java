// Stand-in for TTNet's log of its Chromium base (not served): writes to the Android log.
package com.ttnet.org.chromium.base;

import android.util.Log;

public final class Logger {
    private static final String TAG = "ttnet";

    private Logger() {
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
