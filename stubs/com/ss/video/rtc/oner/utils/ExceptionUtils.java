package com.ss.video.rtc.oner.utils;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.util.Log;

public class ExceptionUtils {
    public static String stackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
