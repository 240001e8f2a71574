package com.ss.video.rtc.oner.utils;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.util.Log;

public class OnerLogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
