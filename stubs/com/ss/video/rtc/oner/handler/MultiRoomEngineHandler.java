package com.ss.video.rtc.oner.handler;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;

import org.json.JSONObject;

/** Engine-wide events of a multi-room engine (devices, local media, logs); each does nothing unless overridden. */
public abstract class MultiRoomEngineHandler {
    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    public void onLogReport(String logType, JSONObject logExtr) {
    }

    public void onLoggerMessage(OnerDefines.OnerRtcLogLevel level, String msg, Throwable throwable) {
    }

    public void onRtcProviderSwitchStart() {
    }

    public void onAudioDevicePlayoutStateChanged(int state, boolean success) {
    }

    public void onAudioDeviceRecordStateChanged(int state, boolean success) {
    }

    public void onRtcProviderSwitchSuccess() {
    }

    public void onRtcProviderSwitchError() {
    }

    public void onRoomMessageReceived(String uid, String message) {
    }

    public void onRoomMessageSendResult(long msgid, int error) {
    }

    public void onPerformanceAlarms(int level, SourceWantedData data) {
    }

    public void onScreenStreamRemove(String userId, OnerDefines.OnerRtcStreamRemoveReason reason) {
    }

    public void onVideoEffectStateChanged(int event, int code) {
    }

    public void onNetworkTestResult(int quality, int rtt, float lost) {
    }

    public void onVideoEffectHandDetectResult(OnerHandDetectResult result) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
    }

    public void onLocalVideoStateChanged(int state, int error) {
    }
}
