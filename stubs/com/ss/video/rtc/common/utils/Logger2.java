package com.ss.video.rtc.common.utils;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.util.Log;

public class Logger2 {
    private static volatile boolean enableLog = true;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static boolean isEnableLog() {
        return enableLog;
    }

    public static void debug(String tag, String msg) {
        if (enableLog) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enableLog) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enableLog) Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enableLog) Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (enableLog) Log.e(tag, msg, t);
    }
}
