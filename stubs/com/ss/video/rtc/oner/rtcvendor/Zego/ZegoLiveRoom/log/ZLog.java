package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.log;

/* Stand-in for the vendor RTC SDK's ZEGO layer (oner wrapper): ZEGO's engine is native and cannot run here. */
import android.util.Log;

public class ZLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
