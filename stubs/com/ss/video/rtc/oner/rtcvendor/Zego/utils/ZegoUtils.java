package com.ss.video.rtc.oner.rtcvendor.Zego.utils;

/* Stand-in for the vendor RTC SDK's ZEGO layer (oner wrapper): ZEGO's engine is native and cannot run here. */
import android.os.Build;

public class ZegoUtils {
    public static boolean isMeiZu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOnePlus() {
        return "OnePlus".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
