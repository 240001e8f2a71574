package com.ss.video.rtc.oner.handler;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;

/** Events of one room of a multi-room engine; each does nothing unless overridden. */
public abstract class OnerRtcRoomEventHandler {
    public void onChannelWarning(String rtcChannel, String uid, int warn) {
    }

    public void onChannelError(String rtcChannel, String uid, int err) {
    }

    public void onJoinChannelSuccess(String rtcChannel, String uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String rtcChannel, String uid, int elapsed) {
    }

    public void onLeaveChannel(String rtcChannel, String uid, RtcStats stats) {
    }

    public void onClientRoleChanged(String rtcChannel, String uid, int oldRole, int newRole) {
    }

    public void onUserJoined(String rtcChannel, String uid, int elapsed) {
    }

    public void onUserOffline(String rtcChannel, String uid, int reason) {
    }

    public void onConnectionStateChanged(String rtcChannel, String uid, int state, int reason) {
    }

    public void onConnectionLost(String rtcChannel, String uid) {
    }

    public void onRtcStats(String rtcChannel, RtcStats stats) {
    }

    public void onNetworkQuality(String rtcChannel, String uid, int txQuality, int rxQuality) {
    }

    public void onRemoteVideoStats(String rtcChannel, RemoteVideoStats stats) {
    }

    public void onRemoteAudioStats(String rtcChannel, RemoteAudioStats stats) {
    }

    public void onRemoteAudioStateChanged(String rtcChannel, String uid, int state, int reason, int elapsed) {
    }

    public void onVideoSizeChanged(String rtcChannel, String uid, int width, int height, int rotation) {
    }

    public void onRemoteVideoStateChanged(String rtcChannel, String uid, int state, int reason, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(String rtcChannel, String uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(String rtcChannel, String uid, int elapsed) {
    }

    public void onUserMuteAudio(String rtcChannel, String uid, boolean muted) {
    }

    public void onUserMuteVideo(String rtcChannel, String uid, boolean muted) {
    }

    public void onFirstRemoteAudioFrame(String rtcChannel, String uid, int elapsed) {
    }

    public void onFirstRemoteAudioDecoded(String rtcChannel, String uid, int elapsed) {
    }

    public void onRemoteSubscribeFallbackToAudioOnly(String rtcChannel, String uid, boolean fallbackOrRecover,
                                                     OnerDefines.OnerFallbackOrRecoverReason reason) {
    }

    public void onRemoteSubscribeFallbackToLowStream(String rtcChannel, String uid, boolean fallbackOrRecover,
                                                     OnerDefines.OnerFallbackOrRecoverReason reason) {
    }

    public void onRemoteStreamSwitch(OnerRemoteStreamSwitch event) {
    }

    public void onLoginCompletion(int errorCode, OnerStreamInfo[] listStream) {
    }
}
