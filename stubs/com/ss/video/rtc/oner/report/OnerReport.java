package com.ss.video.rtc.oner.report;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.util.Log;

/** Writes the SDK's reports to the log; there is no report server here. */
public class OnerReport {
    private static final String TAG = "OnerReport";

    public static void configure(int code, String domain, String configure, String host, String roomId, String userId) {
        Log.i(TAG, "configure " + code + " from " + domain + " host " + host + " room " + roomId + " user " + userId);
    }

    public static void error(int code, String message, String extra, String roomId, String userId) {
        Log.w(TAG, "error " + code + ": " + message + " room " + roomId + " user " + userId);
    }
}
