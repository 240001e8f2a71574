/*
 * Defines the callback type passed to IOnerSDKProxy.initialize, along with the value classes those
 * callbacks carry. Every callback is open and has an empty body, so a subclass overrides only the
 * events it handles and the rest are dropped without effect. Several names are overloaded with
 * different parameter lists. Each overload is a separate method, so overriding one does not catch
 * calls made to the other. The nested stats classes are mutable holders whose toString methods
 * build log text; most of their fields default to 0, while RtcStats2 fields default mostly to -1.
 */
package com.edu.classroom.compat

import android.graphics.Rect
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import org.json.JSONObject

/**
 * Engine callbacks with empty default implementations; subclasses override the ones they need.
 */
open class IClassroomOnerEngineHandler {
    open fun onStart() {}

    open fun onEnabled(v: Boolean) {}

    open fun onUserEnabled(roomId: String?, v: Boolean) {}

    open fun onUserNetwork(roomId: String?, uid: String?, quality: Int) {}

    open fun onUserLatency(roomId: String?, uid: String?, latency: Int) {}

    open fun onError(error: String?) {}

    open fun onFinish() {}

    open fun onLeave() {}

    open fun onErrorCode(errorCode: Int) {}

    open fun onConnectionStateChanged(state: Int) {}

    open fun onMessage(message: String?) {}

    open fun onUserMuted(roomId: String?, uid: String?, muted: Boolean) {}

    open fun onMuted(muted: Boolean) {}

    open fun onJsonMessage(uid: String?, jsonMsg: JSONObject?) {}

    open fun onUserJoined(uid: String?, time: Int) {}

    /**
     * Overloaded with onUserOffline(uid, streamId) below. A call that passes null as the second
     * argument resolves to that String? overload, because an Int parameter cannot take null.
     */
    open fun onUserOffline(uid: String?, reason: Int) {}

    /**
     * This three-argument onUserLeft and the two-argument onUserLeft(uid, reason) below are
     * separate methods, so a subclass that wants both kinds of call must override both.
     */
    open fun onUserLeft(roomId: String?, uid: String?, reason: Int) {}

    open fun onUserRole(uid: String?, role: Int) {}

    open fun onUserDelay(
        roomId: String?,
        uid: String?,
        delay: Int,
        packetLoss: Int,
        remoteNackCount: Int
    ) {
    }

    open fun onUserLoss(roomId: String?, uid: String?, rtt: Int, loss: Int) {}

    open fun onRemoteAudioStateChanged(roomId: String?, uid: String?, state: Int, reason: Int) {}

    open fun onRemoteVideoStateChanged(roomId: String?, uid: String?, state: Int, reason: Int) {}

    /**
     * Counterpart of onUserNetwork with no room or user id.
     */
    open fun onNetworkQuality(quality: Int) {}

    open fun onUserResolution(roomId: String?, uid: String?, resolution: Int) {}

    open fun onUserAudioMuted(roomId: String?, uid: String?, muted: Boolean) {}

    open fun onUserVideoMuted(roomId: String?, uid: String?, muted: Boolean) {}

    open fun onUserQuality(roomId: String?, uid: String?, quality: Int) {}

    open fun onUserStateChanged(roomId: String?, uid: String?) {}

    open fun onStreamPublished(roomId: String?, uid: String?) {}

    open fun onRejoin() {}

    open fun onResume() {}

    /**
     * reason is nullable, so an override must handle a call that gives no cause.
     */
    open fun onFallback(
        roomId: String?,
        uid: String?,
        fallback: Boolean,
        reason: ClassroomOnerDefines.OnerFallbackOrRecoverReason?
    ) {
    }

    open fun onStop() {}

    open fun onUserName(roomId: String?, userName: String?) {}

    open fun onStatusChanged(type: Int, error: Int) {}

    open fun onLocalMediaStateChanged(type: Int, state: Int, reason: Int) {}

    open fun onWarning(warning: String?) {}

    /**
     * speakers may be null; each UserVolume it holds has a non-null uid and an Int volume.
     */
    open fun onSpeakers(speakers: Array<UserVolume>?, totalVolume: Int) {}

    open fun onVolumeChanged(volume: Int, muted: Int, speaking: Float) {}

    open fun onBegin() {}

    open fun onEnd() {}

    open fun onRetry() {}

    open fun onTimeout() {}

    open fun onCancel() {}

    open fun onReconnect() {}

    open fun onUserCamera(roomId: String?, uid: String?, camera: Int) {}

    open fun onUserMirror(roomId: String?, uid: String?, mirror: Int, channel: Int, type: Int) {}

    open fun onUserScreenShare(roomId: String?, uid: String?, screenShare: Boolean) {}

    open fun onUserTranscode(roomId: String?, uid: String?, transcode: Int, type: Int, size: Int) {}

    open fun onUserBitrate(
        roomId: String?,
        uid: String?,
        rate: Int,
        type: Int,
        channel: Int
    ) {
    }

    open fun onUserCodec(roomId: String?, uid: String?, codec: Int) {}

    open fun onUserCrop(roomId: String?, uid: String?, type: Int, channel: Int, block: Int) {}

    open fun onUserFrameRate(roomId: String?, uid: String?, rate: Int, drop: Int, type: Int) {}

    /**
     * Overload of onUserRtcStats(uid, stats) below; the two differ only by the leading roomId.
     */
    open fun onUserRtcStats(roomId: String?, uid: String?, stats: RtcStats2?) {}

    /**
     * width and height are Short here, so values above 32767 cannot be passed, unlike the Int
     * parameters of onVideoSize.
     */
    open fun onVideoSizeChanged(uid: String?, type: Int, width: Short, height: Short) {}

    open fun onDone() {}

    open fun onLog(
        level: ClassroomOnerDefines.OnerRtcLogLevel?,
        logOutput: String?,
        throwable: Throwable?
    ) {
    }

    open fun onVideoSize(uid: String?, type: Int, width: Int, height: Int) {}

    open fun onData(uid: String?, type: Int, data: ByteArray?) {}

    open fun onRtcStats(roomId: String?, stats: RtcStats2?) {}

    open fun onRecordState(duration: Int) {}

    /**
     * Overriding only the three-argument onUserRtcStats above does not receive calls to this
     * two-argument form.
     */
    open fun onUserRtcStats(uid: String?, stats: RtcStats2?) {}

    open fun onStreamState(uid: String?, streamId: String?, state: Int, reason: Int) {}

    open fun onStreamSize(uid: String?, streamId: String?, width: Int, height: Int, rotation: Int) {}

    /**
     * Second onUserFrameRate overload: it is keyed by streamId and carries a target rate instead
     * of a drop count and type.
     */
    open fun onUserFrameRate(uid: String?, streamId: String?, frameRate: Int, targetFrameRate: Int) {}

    open fun onUserLeft(uid: String?, reason: Int) {}

    open fun onUserOffline(uid: String?, streamId: String?) {}

    open fun onResolutionChanged(width: Int, height: Int, elapsed: Int) {}

    open fun onRelease() {}

    open fun onAudioState(state: Int) {}

    open fun onUserBuffer(uid: String?, streamId: String?, bufferSize: Int) {}

    open fun onApiCallExecuted(error: Int, api: String?, message: String?) {}

    open fun onConnectionBanned() {}

    open fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {}

    /**
     * streamId is an Int here but a String? in onStreamState and onStreamSize.
     */
    open fun onStreamMessage(uid: String?, streamId: Int, data: ByteArray?) {}

    open fun onMediaEngineLoadSuccess() {}

    open fun onMediaEngineStartCallSuccess() {}

    open fun onRemoteAudioTransportStats(roomId: String?, uid: String?, delay: Int, lost: Int, rxKBitRate: Int) {}

    open fun onRemoteVideoTransportStats(roomId: String?, uid: String?, delay: Int, lost: Int, rxKBitRate: Int) {}

    /**
     * Mutable holder. For (1280, 720, 30), toString gives SourceWantedData{width='1280',
     * height='720', frameRate='30'}, without the 2 in the class name.
     */
    class SourceWantedData2(var width: Int = 0, var height: Int = 0, var frameRate: Int = 0) {
        override fun toString(): String {
            // Each '\''.toString() appends one single quote, so every value in the text appears
            // inside quotes.
            return "SourceWantedData{" +
                    "width='" + width + '\''.toString() +
                    ", height='" + height + '\''.toString() +
                    ", frameRate='" + frameRate + '\''.toString() +
                    '}'.toString()
        }
    }

    /**
     * data may be null, so an override must check it before reading width, height or frameRate.
     */
    open fun onSourceWanted(sourceType: Int, data: SourceWantedData2?) {}

    class LocalAudioStats2(
        var audioLossRate: Float = 0f,
        var sendKBitrate: Float = 0f,
        var rtt: Int = 0,
        var downlinkRate: Int = 0
    ) {
        /**
         * downlinkRate does not appear in this text; the other three fields are printed in
         * declaration order.
         */
        override fun toString(): String {
            return "LocalAudioStats{" +
                    "audioLossRate='" + audioLossRate + '\''.toString() +
                    ", sendKBitrate='" + sendKBitrate + '\''.toString() +
                    ", rtt='" + rtt + '\''.toString() +
                    '}'.toString()
        }
    }

    open fun onLocalAudioStats(stats: LocalAudioStats2?) {}

    class LocalVideoStats2(
        var sentKBitrate: Float = 0f,
        var sentFrameRate: Int = 0,
        var encoderOutputFrameRate: Int = 0,
        var rendererOutputFrameRate: Int = 0,
        var targetKBitrate: Int = 0,
        var targetFrameRate: Int = 0,
        var videoLossRateUnused: Int = 0,
        var videoLossRate: Float = 0f,
        var rtt: Int = 0
    ) {
        /**
         * The text lists every field except videoLossRateUnused.
         */
        override fun toString(): String {
            return "LocalVideoStats{" +
                    "sentKBitrate='" + sentKBitrate + '\''.toString() +
                    ", sentFrameRate='" + sentFrameRate + '\''.toString() +
                    ", encoderOutputFrameRate='" + encoderOutputFrameRate + '\''.toString() +
                    ", rendererOutputFrameRate='" + rendererOutputFrameRate + '\''.toString() +
                    ", targetKBitrate='" + targetKBitrate + '\''.toString() +
                    ", targetFrameRate='" + targetFrameRate + '\''.toString() +
                    ", videoLossRate='" + videoLossRate + '\''.toString() +
                    ", rtt='" + rtt + '\''.toString() +
                    '}'.toString()
        }
    }

    open fun onLocalVideoStats(stats: LocalVideoStats2?) {}

    open fun onUserEvent(userEvent: Int, role: String?, content: String?) {}

    open fun onFirstFrame(count: Long, type: Int) {}

    /**
     * rect is a nullable android.graphics.Rect.
     */
    open fun onRenderRect(rect: Rect?) {}

    class RemoteAudioStats2(
        var uid: String? = null,
        var audioLossRate: Float = 0.0f,
        var receivedKBitrate: Float = 0.0f,
        var rttUnused: Int = 0,
        var stallCount: Int = 0,
        var stallDuration: Int = 0,
        var e2eDelay: Long = 0,
        var rtt: Int = 0
    ) {
        /**
         * rttUnused does not appear in this text; rtt is printed last.
         */
        override fun toString(): String {
            return "RemoteAudioStats{" +
                    "uid='" + uid + '\''.toString() +
                    ", audioLossRate='" + audioLossRate + '\''.toString() +
                    ", receivedKBitrate='" + receivedKBitrate + '\''.toString() +
                    ", stallCount='" + stallCount + '\''.toString() +
                    ", stallDuration='" + stallDuration + '\''.toString() +
                    ", e2eDelay='" + e2eDelay + '\''.toString() +
                    ", rtt='" + rtt + '\''.toString() +
                    '}'.toString()
        }
    }

    open fun onRemoteAudioStats(uid: String?, stats: RemoteAudioStats2?) {}

    class RemoteVideoStats2(
        var uid: String? = null,
        var width: Int = 0,
        var height: Int = 0,
        var videoLossRate: Float = 0.0f,
        var receivedKBitrate: Float = 0.0f,
        var decoderOutputFrameRate: Int = 0,
        var rendererOutputFrameRate: Int = 0,
        var stallCount: Int = 0,
        var stallDuration: Int = 0,
        var e2eDelay: Long = 0,
        var isScreen: Boolean = false,
        var rttUnused: Int = 0,
        var rtt: Int = 0
    ) {
        /**
         * The text lists every field except rttUnused.
         */
        override fun toString(): String {
            return "RemoteVideoStats{" +
                    "uid='" + uid + '\''.toString() +
                    ", width='" + width + '\''.toString() +
                    ", height='" + height + '\''.toString() +
                    ", videoLossRate='" + videoLossRate + '\''.toString() +
                    ", receivedKBitrate='" + receivedKBitrate + '\''.toString() +
                    ", decoderOutputFrameRate='" + decoderOutputFrameRate + '\''.toString() +
                    ", rendererOutputFrameRate='" + rendererOutputFrameRate + '\''.toString() +
                    ", stallCount='" + stallCount + '\''.toString() +
                    ", stallDuration='" + stallDuration + '\''.toString() +
                    ", e2eDelay='" + e2eDelay + '\''.toString() +
                    ", isScreen='" + isScreen + '\''.toString() +
                    ", rtt='" + rtt + '\''.toString() +
                    '}'.toString()
        }
    }

    open fun onRemoteVideoStats(uid: String?, stats: RemoteVideoStats2?) {}

    class DetectResult(
        var items: Array<ActionItem?>?,
        var count: Int
    ) {
        /**
         * No-argument form: items is null and count is 0, so toString gives detect action: null.
         */
        constructor() : this(null, 0)

        override fun toString(): String {
            // Reads only the action of the first item. Null items, or a null first item, print
            // detect action: null. An empty non-null array makes first() throw
            // NoSuchElementException. count is not used here.
            return "detect action: ${items?.first()?.action}"
        }
    }

    open fun onDetectResult(result: DetectResult?) {}

    /**
     * Every counter, rate and ratio defaults to -1 except cpuTotalUsage, cpuAppUsage and
     * lastmileDelay, which default to 0. In a freshly built instance, only the -1 fields can be
     * told apart from a real zero reading.
     */
    class RtcStats2(
        var roomId: String = "",

        var totalDuration: Int = -1,
        var txBytes: Long = -1L,
        var rxBytes: Long = -1L,
        var txKBitRate: Int = -1,
        var rxKBitRate: Int = -1,
        var txAudioKBitRate: Int = -1,
        var rxAudioKBitRate: Int = -1,
        var txVideoKBitRate: Int = -1,
        var rxVideoKBitRate: Int = -1,
        var users: Int = -1,
        var rtt: Int = -1,
        var cpuTotalUsage: Double = 0.0,
        var cpuAppUsage: Double = 0.0,
        var lastmileDelay: Int = 0,
        var txPacketLossRate: Float = -1.0f,
        var rxPacketLossRate: Float = -1.0f,
        var cpuTotalUsageRatio: Double = -1.0,
        var cpuAppUsageRatio: Double = -1.0,
        var memoryAppUsageRatio: Double = -1.0,
        var memoryTotalUsageRatio: Double = -1.0,
        var memoryAppUsage: Double = -1.0

    ) {
        /**
         * Built from string templates. For example, a default instance with roomId r1 starts
         * RtcStats(roomId='r1', totalDuration=-1, txBytes=-1, and prints doubles such as
         * cpuTotalUsage=0.0.
         */
        override fun toString(): String {
            return "RtcStats(" +
                    "roomId='$roomId', totalDuration=$totalDuration, txBytes=$txBytes, rxBytes=$rxBytes, " +
                    "txKBitRate=$txKBitRate, rxKBitRate=$rxKBitRate, txAudioKBitRate=$txAudioKBitRate, " +
                    "rxAudioKBitRate=$rxAudioKBitRate, txVideoKBitRate=$txVideoKBitRate, " +
                    "rxVideoKBitRate=$rxVideoKBitRate, users=$users, rtt=$rtt, cpuTotalUsage=$cpuTotalUsage, " +
                    "cpuAppUsage=$cpuAppUsage, lastmileDelay=$lastmileDelay, txPacketLossRate=$txPacketLossRate, " +
                    "rxPacketLossRate=$rxPacketLossRate, cpuTotalUsageRatio=$cpuTotalUsageRatio, " +
                    "cpuAppUsageRatio=$cpuAppUsageRatio, memoryAppUsageRatio=$memoryAppUsageRatio, " +
                    "memoryTotalUsageRatio=$memoryTotalUsageRatio, memoryAppUsage=$memoryAppUsage)"
        }
    }

    open fun onUserVolume(id: String?, uid: String?, volume: Int) {}

    open fun onUserJitter(id: String?, uid: String?, time: Int) {}

    open fun onUserRender(id: String?, uid: String?, weak: Boolean) {}

    open fun onPause(code: Int) {}

    open fun onTokenExpired(token: String?) {}

    /**
     * Every field defaults to 0; DetectResult.toString reads only action, and only from the first
     * item.
     */
    class ActionItem(
        var pitch: Float = 0f,
        var yaw: Float = 0f,
        var roll: Float = 0f,
        var scale: Float = 0f,
        var action: Int = 0,
        var confidence: Float = 0f
    )

    /**
     * Immutable pair; uid must be non-null, even though most callbacks here take nullable ids.
     */
    class UserVolume(val uid: String, val volume: Int)

    /**
     * Constants are declared from most to least verbose, so ordinal runs from 0 for TRACE to 4 for
     * ERROR. onLog takes ClassroomOnerDefines.OnerRtcLogLevel, not this enum.
     */
    enum class RtcLogLevel {
        RTC_LOG_LEVEL_TRACE,
        RTC_LOG_LEVEL_DEBUG,
        RTC_LOG_LEVEL_INFO,
        RTC_LOG_LEVEL_WARNING,
        RTC_LOG_LEVEL_ERROR;
    }
}
