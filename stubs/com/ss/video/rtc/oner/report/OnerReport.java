package com.ss.video.rtc.oner.report;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes the SDK's reports to the log; there is no report server here. The users whose first
 * audio or video frame was reported are kept, as the engines read them back.
 */
public class OnerReport {
    private static final String TAG = "OnerReport";

    public enum EVENT {
        BEGIN_PUBLISH_AUDIO, PUBLISH_AUDIO_SUCCESS, BEGIN_PUBLISH_VIDEO, PUBLISH_VIDEO_SUCCESS,
        BEGIN_SUBSCRIBE_AUDIO, SUBSCRIBE_AUDIO_SUCCESS, BEGIN_SUBSCRIBE_VIDEO, SUBSCRIBE_VIDEO_SUCCESS
    }

    public static final List<String> firstAudioUserList = new CopyOnWriteArrayList<>();
    public static final List<String> firstVideoUserList = new CopyOnWriteArrayList<>();

    private static void report(String kind, int code, String message, String api, String... roomAndUser) {
        Log.i(TAG, kind + " " + api + " " + code + " " + message + (roomAndUser.length > 0 ? " room " + String.join(" user ", roomAndUser) : ""));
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

    public static void sdkRtcAPICall(int code, String message, String api, String... roomAndUser) {
        report("rtc call", code, message, api, roomAndUser);
    }

    public static void sdkRtcAPICallDirect(int code, String message, String api, String... roomAndUser) {
        report("rtc call", code, message, api, roomAndUser);
    }

    public static void sdkRtcAPICallback(int code, String message, String api, String... roomAndUser) {
        report("rtc callback", code, message, api, roomAndUser);
    }

    public static void sdkRtcAPICallbackDirect(int code, String message, String api, String... roomAndUser) {
        report("rtc callback", code, message, api, roomAndUser);
    }

    public static void sdkOnerAPICall(int code, String message, String api, String... roomAndUser) {
        report("oner call", code, message, api, roomAndUser);
    }

    public static void sdkOnerAPICallback(int code, String message, String api, String... roomAndUser) {
        report("oner callback", code, message, api, roomAndUser);
    }

    public static void onerSignalingReport(String api, int code, String message, String roomId) {
        report("signaling", code, message, api, roomId);
    }

    public static void requsetConfigFormDesicion(int code, String message, String token, int elapsed) {
        Log.i(TAG, "config request " + code + " " + message + " in " + elapsed + " ms");
    }

    public static void joinRoom(int code) {
        Log.i(TAG, "join room " + code);
    }

    public static void setMediaServer(String server) {
        Log.i(TAG, "media server " + server);
    }

    public static void firstAudioFrame(int code, String userId, int elapsed) {
        Log.i(TAG, "first audio frame of " + userId + " after " + elapsed + " ms");
    }

    public static void firstVideoFrame(int code, String userId, int elapsed) {
        Log.i(TAG, "first video frame of " + userId + " after " + elapsed + " ms");
    }

    public static void onerFirstRemoteAudioReport(String userId, int elapsed) {
        firstAudioFrame(0, userId, elapsed);
    }

    public static void onerFirstRemoteVideoReport(String userId, int elapsed) {
        firstVideoFrame(0, userId, elapsed);
    }

    public static void beginPublishMedia(EVENT event, String roomId, String userId) {
        Log.i(TAG, event + " room " + roomId + " user " + userId);
    }

    public static void beginPublishMedia(EVENT event) {
        Log.i(TAG, event.toString());
    }

    public static void publishMediaSuccess(EVENT event, long elapsed) {
        Log.i(TAG, event + " after " + elapsed + " ms");
    }

    public static void publishMediaSuccess(EVENT event, String roomId, String userId) {
        Log.i(TAG, event + " room " + roomId + " user " + userId);
    }

    public static void beginSubscribeMedia(EVENT event, String userId, String roomId, String localUserId) {
        Log.i(TAG, event + " of " + userId + " room " + roomId + " user " + localUserId);
    }

    public static void subscribeMediaSuccess(EVENT event, String userId, String roomId, String localUserId) {
        Log.i(TAG, event + " of " + userId + " room " + roomId + " user " + localUserId);
    }

    public static void addRoomInfo(String roomId, String userId, String sessionId) {
        Log.i(TAG, "room " + roomId + " user " + userId + " added");
    }

    public static void updateRoomInfo(String roomId, String userId, String sessionId) {
        Log.i(TAG, "room " + roomId + " user " + userId + " session " + sessionId);
    }

    public static void removeRoomInfo(String roomId) {
        Log.i(TAG, "room " + roomId + " removed");
    }
}
