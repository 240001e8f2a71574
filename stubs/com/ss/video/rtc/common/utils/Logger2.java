package com.ss.video.rtc.common.utils;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class Logger2 {
    private static volatile boolean enableLog = true;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static boolean isEnableLog() {
        return enableLog;
    }
}
