/*
 * Base class for callbacks from a real-time engine. Every method has an empty body, so a subclass
 * overrides only the events it needs and all others are dropped. The events cover engine setup,
 * joining and leaving channels, remote users, connection state, quality and statistics reports,
 * first frames, media state changes, stream publishing and stream messages. Statistics arrive as
 * the LocalVideoStats, RemoteVideoStats and RtcStats types that the converters in the stats
 * package build.
 */
package com.ss.video.rtc.oner.handler;

import android.graphics.Rect;

import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;

import org.json.JSONObject;

/**
 * Abstract but with no abstract methods, so it cannot be created directly, yet a subclass that
 * overrides nothing is still valid.
 */
public abstract class IOnerEngineHandler {

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    /**
     * Reports an API call by its name together with an error code and a result string, both passed
     * on here without interpretation.
     */
    public void onApiCallExecuted(int err, String api, String result) {
    }

    public void onConfigureEngineSuccess(){
    }

    public void onMediaEngineLoadSuccess() {
    }

    public void onMediaEngineStartCallSuccess() {
    }

    /**
     * @param uid      用户id
     * @param elapsed  耗时
     */
    public void onJoinChannelSuccess(String vid, String uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String vid, String uid, int elapsed) {
    }

    /**
     * RtcStats is the type that OnerAgoraRtcStats.getRtcStats builds, and its engine overload
     * leaves lastmileDelay unset.
     */
    public void onLeaveChannel(RtcStats stats) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onUserJoined(String uid, int elapsed) {
    }

    public void onUserOffline(String uid, int reason) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionBanned() {
    }

    public void onRequestToken() {}

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onAudioQuality(String userID, int quality, short delay, short lost) {
    }

    /**
     * Receives the same RtcStats type as onLeaveChannel, so a subclass can handle periodic and
     * final call statistics in one place.
     */
    public void onRtcStats(RtcStats stats) {
    }

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onVideoStopped() {
    }

    public void onMicrophoneEnabled(boolean enable) {
    }

    public void onCameraReady() {
    }

    public void onAudioRouteChanged(int routing) { }

    public void onCameraFocusAreaChanged(Rect rect) { }

    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteAudioFrame(String uid, int elapsed) {
    }

    public void onActiveSpeaker(String uid) {
    }

    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
    }

    public void onRemoteVideoStateChanged(String uid, int state) {
    }

    /**
     * 流监听回调
     */
    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    /**
     * RemoteVideoStats is the type OnerAgoraRemoteVideoStats builds, and its frame rate comes from
     * a differently named field depending on which source was converted.
     */
    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteVideoTransportStats(String uid, int delay, int lost, int rxKBitRate) {
    }

    public void onRemoteAudioTransportStats(String uid, int delay, int lost, int rxKBitRate) {
    }

    public void onLogReport(String info, JSONObject extra) {
    }

    public void onStreamPublished(String url, int error) {
    }

    public void onStreamUnpublished(String url) {
    }

    public void onStreamInjectedStatus(String url, String uid, int status) {
    }

    public void onTranscodingUpdated() {
    }

    /**
     * One call delivers an array of AudioVolumeInfo entries together with a single totalVolume.
     */
    public void onAudioVolumeIndication(AudioVolumeInfo[] infos, int totalVolume) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    /**
     * One flag carries both directions, falling back or recovering. The local variant has no uid,
     * while the remote one names the user.
     */
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
    }

    public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover) {
    }

    public void onUserEnableVideo(String uid, boolean enabled) {
    }

    public void onUserEnableAudio(String uid, boolean enabled) {
    }

    /**
     * Identifies the sender twice, by a String publisherId and by an int uid, unlike most user
     * callbacks here, which take a String uid.
     */
    public void onStreamMessage(String publisherId, int uid, byte[] data) {
    }

    public void onStreamMessageError(String publisher, int uid, int code, int missed, int cached) {
    }

    public void onUserMuteAudio(String uid, boolean muted) {
    }

    public void onUserMuteVideo(String uid, boolean muted) {
    }

    public void onUserEnableLocalVideo(String uid, boolean enabled) {
    }

    public void onUserEnableLocalAudio(String uid, boolean enabled) {
    }

}
