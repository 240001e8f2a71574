// Stand-in for TTWebView's logger (com.bytedance.lynx.webview.util.Logger2), outside code that can't be had: hands each
// line on to android.util.Log.
package com.bytedance.lynx.webview.util;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "TTWebView";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
