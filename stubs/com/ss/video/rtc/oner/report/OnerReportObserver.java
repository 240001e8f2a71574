package com.ss.video.rtc.oner.report;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.util.Log;

import com.ss.video.rtc.oner.engine.StateEnum;

/**
 * Watches a room's media for the SDK's reports: the local publishing through the SDK's
 * OnerPublishObserver, the remote users' events written to the log (no report server here).
 */
public class OnerReportObserver {
    private static final String TAG = "OnerReportObserver";
    private final OnerPublishObserver publishObserver = new OnerPublishObserver();

    public void setState(StateEnum state) {
        publishObserver.setState(state);
    }

    public void setAudioBitrate(float kbps) {
        publishObserver.setAudioBitrate(kbps);
    }

    public void setVideoBitrate(float kbps) {
        publishObserver.setVideoBitrate(kbps);
    }

    private void remote(String event, String uid, Object value) {
        Log.i(TAG, event + " " + uid + (value == null ? "" : " " + value));
    }

    public void onUserJoined(String uid) {
        remote("joined", uid, null);
    }

    public void onUserOffline(String uid) {
        remote("offline", uid, null);
    }

    public void onFirstRemoteAudioFrame(String uid) {
        remote("first audio frame", uid, null);
    }

    public void onFirstRemoteVideoDecode(String uid) {
        remote("first video decoded", uid, null);
    }

    public void onFirstRemoteVideoFrame(String uid) {
        remote("first video frame", uid, null);
    }

    public void onUserMuteAudio(String uid, boolean muted) {
        remote("audio muted", uid, muted);
    }

    public void onUserMuteVideo(String uid, boolean muted) {
        remote("video muted", uid, muted);
    }

    public void onUserEnableVideo(String uid, boolean enabled) {
        remote("video enabled", uid, enabled);
    }

    public void onUserEnableLocalVideo(String uid, boolean enabled) {
        remote("local video enabled", uid, enabled);
    }

    public void onUserEnableAudio(String uid, boolean enabled) {
        remote("audio enabled", uid, enabled);
    }

    public void onUserEnableLocalAudio(String uid, boolean enabled) {
        remote("local audio enabled", uid, enabled);
    }
}
