// Stand-in for the WebX core's logger (com.bytedance.webx.core.log.Logger), outside code that can't be had: hands each
// line on to android.util.Log.
package com.bytedance.webx.core.log;

import android.util.Log;

public class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
