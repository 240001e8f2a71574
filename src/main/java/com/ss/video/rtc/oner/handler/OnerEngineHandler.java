/*
 * Defines the callback surface for engine events: every method has an empty body, so a subclass
 * overrides only the events it handles and inherits no-ops for the rest. The class is abstract yet
 * declares no abstract method, so it cannot be created directly, but an empty anonymous subclass
 * compiles. Several events come in overloaded pairs with extra arguments; each overload is a
 * separate method, so overriding one form leaves the other a no-op. Parameters arrive as the
 * caller passes them; nothing here checks or copies them.
 */
package com.ss.video.rtc.oner.handler;

import android.graphics.Rect;

import com.ss.video.rtc.engine.LocalStream;
import com.ss.video.rtc.engine.RemoteStream;
import com.ss.video.rtc.engine.RtcStream;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;

import org.json.JSONObject;

/**
 * New hooks should keep an empty body: adding an abstract method would force every existing
 * subclass to implement it.
 */
public abstract class OnerEngineHandler {
    public void onUserJoined(String uid, int elapsed) {
    }

    public void onLogReport(String errorCode, JSONObject data) {
    }

    public void onMicrophoneEnabled(boolean enabled) {
    }

    public void onActiveSpeaker(String uid) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onUserOffline(String uid, int reason) {
    }

    public void onRemoteVideoTransportStats(String uid, int delay, int lost, int rxKBitRate) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRemoteAudioTransportStats(String uid, int delay, int lost, int rxKBitRate) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
    }

    public void onCameraFocusAreaChanged(Rect rect) {
    }

    public void onCameraReady() {
    }

    public void onWarning(int warning) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onMediaEngineStartCallSuccess() {
    }

    public void onNetworkTypeChanged(
            int type
    ) {
    }

    public void onUserMuteAudio(String uid, boolean muted) {
    }

    public void onUserEnableVideo(String uid, boolean enabled) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onVideoStopped() {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    /**
     * Two-argument form; the four-argument overload with reason and elapsed is a distinct method
     * and is not reached through this one.
     */
    public void onRemoteVideoStateChanged(String uid, int state) {
    }

    public void onUserEnableLocalVideo(String uid, boolean enabled) {
    }

    public void onFirstRemoteAudioDecoded(String uid, int elapsed) {
    }

    public void onConnectionBanned() {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onStreamPublished(String url, int error) {
    }

    public void onUserMuteVideo(String uid, boolean muted) {
    }

    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
    }

    public void onRequestToken() {
    }

    public void onStreamUnpublished(String url) {
    }

    public void onError(int error) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onStreamRemove(RtcStream stream) {
    }

    public void onStreamAdd(RtcStream stream) {
    }

    public void onStreamSubscribed(LocalStream localStream, String url, RemoteStream userStream) {
    }

    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
    }

    public void onConfigureEngineSuccess() {
    }

    public void onStreamInjectedStatus(
            String url,
            String uid, int status
    ) {
    }

    public void onApiCallExecuted(
            int error, String api, String result
    ) {
    }

    /**
     * URL-only form; the overload taking a stream id and a screen flag is a separate method.
     */
    public void onStreamPublishSucceed(String url) {
    }

    public void onAudioQuality(String uid, int quality, short delay, short lost) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionInterrupted() {
    }

    public void onAudioMixingFinished() {
    }

    /**
     * Takes a stream id; the overload without it is separate, so a subclass that wants both forms
     * must override both.
     */
    public void onStreamMessage(String uid, int streamId, byte[] data) {
    }

    public void onUserEnableLocalAudio(String uid, boolean enabled) {
    }

    public void onMediaEngineLoadSuccess() {
    }

    public void onStreamMessageError(String uid, int streamId, int error, int missed, int cached) {
    }

    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
    }

    public void onUserEnableAudio(String uid, boolean enabled) {
    }

    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onTranscodingUpdated() {
    }

    public void onFirstRemoteAudioFrame(String uid, int elapsed) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    /**
     * Form without a reason; the overload taking an OnerFallbackOrRecoverReason does not forward
     * here, as both bodies are empty.
     */
    public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover) {
    }

    /**
     * Three separate provider-switch hooks; overriding start alone leaves success and error on the
     * empty defaults.
     */
    public void onRtcProviderSwitchStart() {
    }

    public void onRtcProviderSwitchSuccess() {
    }

    public void onRtcProviderSwitchError() {
    }

    public void onLocalVideoStateChanged(String uid, int state) {
    }

    /**
     * Four-argument form with a reason and an elapsed value; see the two-argument overload above.
     */
    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    /**
     * Reason-carrying form; a subclass that overrides only the two-argument version never sees the
     * reason.
     */
    public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover,
                                                     OnerDefines.OnerFallbackOrRecoverReason reason) {
    }

    /**
     * The default drops the level, text and throwable, so a subclass must override this to see
     * these log messages.
     */
    public void onLoggerMessage(OnerDefines.OnerRtcLogLevel level, String msg, Throwable throwable) {
    }

    /**
     * Stream-id and screen-flag form of the URL-only publish-success hook.
     */
    public void onStreamPublishSucceed(String streamId, boolean isScreen) {
    }

    public void onStreamMessage(String uid, byte[] data) {
    }

    public void onRoomMessageReceived(String uid, String message) {
    }

    public void onRoomMessageSendResult(long msgid, int error) {
    }

    public void onPerformanceAlarms(int level, SourceWantedData data) {
    }

    public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {
    }

    public void onScreenStreamRemove(String userId, OnerDefines.OnerRtcStreamRemoveReason reason) {
    }

    public void onNetworkTestResult(int quality, int rtt, float lost) {
    }

    public void onVideoEffectStateChanged(int event, int code) {
    }

    public void onVideoEffectHandDetectResult(OnerHandDetectResult result) {
    }
}
