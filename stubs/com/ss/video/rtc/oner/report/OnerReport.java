/*
 * Each method logs one line under one tag, at warning level for both error overloads and at info
 * level otherwise; configure's configure argument and error's extra argument are never logged.
 */
package com.ss.video.rtc.oner.report;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.util.Log;

/** Writes the SDK's reports to the log; there is no report server here. */
public class OnerReport {
    private static final String TAG = "OnerReport";

    public enum EVENT {
        BEGIN_PUBLISH_AUDIO, PUBLISH_AUDIO_SUCCESS, BEGIN_PUBLISH_VIDEO, PUBLISH_VIDEO_SUCCESS
    }

    public static void configure(int code, String domain, String configure, String host, String roomId, String userId) {
        Log.i(TAG, "configure " + code + " from " + domain + " host " + host + " room " + roomId + " user " + userId);
    }

    public static void error(int code, String message, String extra, String roomId, String userId) {
        Log.w(TAG, "error " + code + ": " + message + " room " + roomId + " user " + userId);
    }

    public static void error(int code, String message) {
        Log.w(TAG, "error " + code + ": " + message);
    }

    public static void sdkOnerAPICallback(int code, String message, String api) {
        Log.i(TAG, "oner callback " + api + " " + code + " " + message);
    }

    public static void onerSignalingReport(String api, int code, String message, String roomId) {
        Log.i(TAG, "signaling " + api + " " + code + " " + message + " room " + roomId);
    }

    public static void onerFirstRemoteAudioReport(String userId, int elapsed) {
        Log.i(TAG, "first audio frame of " + userId + " after " + elapsed + " ms");
    }

    public static void onerFirstRemoteVideoReport(String userId, int elapsed) {
        Log.i(TAG, "first video frame of " + userId + " after " + elapsed + " ms");
    }

    public static void beginPublishMedia(EVENT event) {
        Log.i(TAG, event.toString());
    }

    public static void publishMediaSuccess(EVENT event, long elapsed) {
        Log.i(TAG, event + " after " + elapsed + " ms");
    }
}
