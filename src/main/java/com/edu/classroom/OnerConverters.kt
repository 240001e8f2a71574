/*
 * Adapts between the classroom's engine interfaces and the RTC engine's own types, in both
 * directions. Three factory extensions wrap an IClassroomOnerEngineHandler in an engine callback
 * object: one per room, one engine-wide and one multi-room. Each override forwards its event to a
 * single handler method, converting stats, volumes, log levels and reasons through the mapping
 * functions further down, and filling channel or user slots it lacks with fixed strings. The enum
 * mappings translate config values constant by constant, and those with a nullable receiver turn
 * null into a fixed default. Nothing is kept beyond the captured handler and the suppress flag,
 * and every stats converter builds a fresh object per call.
 */
package com.edu.classroom

import android.graphics.Rect
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.OnerEngineListener
import com.edu.classroom.compat.oner.AudioFrameListener
import com.edu.classroom.compat.oner.ClassroomOnerAudioProfile
import com.edu.classroom.compat.oner.ClassroomOnerAudioScenario
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.compat.oner.ClassroomOnerResolutionStrategy
import com.edu.classroom.compat.oner.OnerDeviceConfig
import com.edu.classroom.compat.oner.OnerRoleConfig
import com.edu.classroom.compat.oner.VideoCanvas2
import com.ss.video.rtc.oner.OnerDefines
import com.ss.video.rtc.oner.RtcRoom
import com.ss.video.rtc.oner.audio.AudioVolumeInfo
import com.ss.video.rtc.oner.handler.MultiRoomEngineHandler
import com.ss.video.rtc.oner.handler.OnerEngineHandler
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler
import com.ss.video.rtc.oner.perf.SourceWantedData
import com.ss.video.rtc.oner.stats.LocalAudioStats
import com.ss.video.rtc.oner.stats.LocalVideoStats
import com.ss.video.rtc.oner.stats.RemoteAudioStats
import com.ss.video.rtc.oner.stats.RemoteVideoStats
import com.ss.video.rtc.oner.stats.RtcStats
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch
import com.ss.video.rtc.oner.stream.OnerStreamInfo
import com.ss.video.rtc.oner.user.OnerUserInfo
import com.ss.video.rtc.oner.user.OnerUserRoomInfo
import com.ss.video.rtc.oner.video.IOnerMetadataObserver
import com.ss.video.rtc.oner.video.OnerHandDetectResult
import com.ss.video.rtc.oner.video.OnerHandInfo
import com.ss.video.rtc.oner.video.OnerVideoCanvas
import org.json.JSONObject

// 模型转换器
//==========================================================================
fun IClassroomOnerEngineHandler.convertToOnerRtcRoomEventHandler(): OnerRtcRoomEventHandler {
    // Captured before the object expression because, inside `object :`, `this` means the anonymous
    // handler itself; without this local the overrides could not reach the receiver by name.
    val engineHandler = this
    // Every forwarding override here passes the rtcChannel and uid it receives unchanged, so the
    // handler can tell rooms apart. Overrides with an empty body receive their event and drop it.
    return object : OnerRtcRoomEventHandler() {

        override fun onChannelWarning(rtcChannel: String?, uid: String?, warn: Int) {
            engineHandler.onUserQuality(rtcChannel, uid, warn)
        }

        override fun onChannelError(rtcChannel: String?, uid: String?, err: Int) {
            engineHandler.onUserBuffer(rtcChannel, uid, err)
        }

        override fun onJoinChannelSuccess(rtcChannel: String?, uid: String?, elapsed: Int) {
            engineHandler.onUserCamera(rtcChannel, uid, elapsed)
        }

        override fun onRejoinChannelSuccess(rtcChannel: String?, uid: String?, elapsed: Int) {
            engineHandler.onUserResolution(rtcChannel, uid, elapsed)
        }

        /**
         * A null stats object is forwarded as null; otherwise a new RtcStats2 is built for this
         * one event.
         */
        override fun onLeaveChannel(rtcChannel: String?, uid: String?, stats: RtcStats?) {
            engineHandler.onUserRtcStats(rtcChannel, uid, stats?.convertToClassRoomRtcStats())
        }

        /**
         * oldRole and newRole are passed on as raw Ints, with no conversion through the ClientRole
         * mappings.
         */
        override fun onClientRoleChanged(rtcChannel: String?, uid: String?, oldRole: Int, newRole: Int) {
            engineHandler.onUserFrameRate(rtcChannel, uid, oldRole, newRole)
        }

        override fun onUserJoined(rtcChannel: String?, uid: String?, elapsed: Int) {
            engineHandler.onUserNetwork(rtcChannel, uid, elapsed)
        }

        override fun onUserOffline(rtcChannel: String?, uid: String?, reason: Int) {
            engineHandler.onUserLatency(rtcChannel, uid, reason)
        }

        /**
         * The state and reason codes are forwarded as raw Ints.
         */
        override fun onConnectionStateChanged(rtcChannel: String?, uid: String?, state: Int, reason: Int) {
            engineHandler.onStreamState(rtcChannel, uid, state, reason)
        }

        override fun onConnectionLost(rtcChannel: String?, uid: String?) {
            engineHandler.onUserOffline(rtcChannel, uid)
        }

        override fun onRtcStats(rtcChannel: String?, stats: RtcStats?) {
            engineHandler.onRtcStats(rtcChannel, stats?.convertToClassRoomRtcStats())
        }

        override fun onNetworkQuality(rtcChannel: String?, uid: String?, txQuality: Int, rxQuality: Int) {
            engineHandler.onUserLoss(rtcChannel, uid, txQuality, rxQuality)
        }

        override fun onRemoteVideoStats(rtcChannel: String?, stats: RemoteVideoStats?) {
            engineHandler.onRemoteVideoStats(rtcChannel, stats?.convertToClassroomRemoteVideoStats())
        }

        override fun onRemoteAudioStats(rtcChannel: String?, stats: RemoteAudioStats?) {
            // The RemoteAudioStats overload of convertToClassroomRemoteVideoStats is chosen here
            // by receiver type, so the result is a RemoteAudioStats2.
            engineHandler.onRemoteAudioStats(rtcChannel, stats?.convertToClassroomRemoteVideoStats())
        }

        override fun onRemoteAudioStateChanged(rtcChannel: String?, uid: String?, state: Int, reason: Int, elapsed: Int) {
            // Forwards a null typed as RemoteAudioStats2. uid, state, reason and elapsed are not
            // passed on, so the handler learns only the channel.
            engineHandler.onRemoteAudioStats(rtcChannel, null as IClassroomOnerEngineHandler.RemoteAudioStats2?)
        }

        override fun onVideoSizeChanged(rtcChannel: String?, uid: String?, width: Int, height: Int, rotation: Int) {
            engineHandler.onUserMirror(rtcChannel, uid, width, height, rotation)
        }

        override fun onRemoteVideoStateChanged(rtcChannel: String?, uid: String?, state: Int, reason: Int, elapsed: Int) {
            engineHandler.onUserTranscode(rtcChannel, uid, state, reason, elapsed)
        }

        /**
         * First-frame events from a room are dropped. The decoded event below is the one that
         * reaches onStreamSize.
         */
        override fun onFirstRemoteVideoFrame(rtcChannel: String?, uid: String?, width: Int, height: Int, elapsed: Int) {
        }

        override fun onFirstRemoteVideoDecoded(rtcChannel: String?, uid: String?, elapsed: Int) {
            // The decoded callback carries no size, so width and height are sent as -1 here.
            engineHandler.onStreamSize(rtcChannel, uid, -1, -1, elapsed)
        }

        override fun onUserMuteAudio(rtcChannel: String?, uid: String?, muted: Boolean) {
            engineHandler.onUserScreenShare(rtcChannel, uid, muted)
        }

        override fun onUserMuteVideo(rtcChannel: String?, uid: String?, muted: Boolean) {
            engineHandler.onUserVideoMuted(rtcChannel, uid, muted)
        }

        override fun onFirstRemoteAudioFrame(rtcChannel: String?, uid: String?, elapsed: Int) {
            engineHandler.onUserVolume(rtcChannel, uid, elapsed)
        }

        override fun onFirstRemoteAudioDecoded(rtcChannel: String?, uid: String?, elapsed: Int) {
            engineHandler.onUserJitter(rtcChannel, uid, elapsed)
        }

        override fun onRemoteSubscribeFallbackToAudioOnly(rtcChannel: String?, uid: String?, fallbackOrRecover: Boolean, reason: OnerDefines.OnerFallbackOrRecoverReason?) {
            // Because of `?.`, a null reason is forwarded as null. The engine-wide handler calls
            // the same converter without `?.`, so there a null reason becomes Unknown.
            engineHandler.onFallback(rtcChannel, uid, fallbackOrRecover, reason?.convertToClassroomFallbackOrRecoverReason())
        }

        /**
         * Low-stream fallback, stream switch and login events are received and dropped by this
         * handler.
         */
        override fun onRemoteSubscribeFallbackToLowStream(rtcChannel: String?, uid: String?, fallbackOrRecover: Boolean, reason: OnerDefines.OnerFallbackOrRecoverReason?) {
        }

        override fun onRemoteStreamSwitch(event: OnerRemoteStreamSwitch?) {
        }

        override fun onLoginCompletion(errorCode: Int, listStream: Array<OnerStreamInfo?>?) {
        }
    }
}

/**
 * The receiver room is never read. The returned listener overrides nothing, which compiles only
 * because every OnerEngineListener member has a default body.
 */
fun RtcRoom.convertToIClassroomRTCRoom(): OnerEngineListener = object : OnerEngineListener {}

/**
 * When suppressCallbacks is true, each guarded callback below is dropped entirely. Unguarded ones,
 * such as joins, API results, tokens, logs and provider switches, are forwarded either way. The
 * flag is fixed when the handler is built and cannot change afterwards.
 */
fun IClassroomOnerEngineHandler.convertToOnerEngineHandler(suppressCallbacks: Boolean): OnerEngineHandler {
    // Captured for the same reason as in the room handler: inside the object, `this` is the
    // OnerEngineHandler.
    val engineHandler = this
    return object : OnerEngineHandler() {

        override fun onWarning(warn: Int) {
            if (!suppressCallbacks) {
                // This callback carries no channel or uid, so both slots are filled with empty
                // strings. The room handler fills them with real values for the same handler
                // method.
                engineHandler.onUserQuality("", "", warn)
            }
        }

        override fun onError(err: Int) {
            if (!suppressCallbacks) {
                engineHandler.onUserBuffer("", "", err)
            }
        }

        override fun onApiCallExecuted(error: Int, api: String?, message: String?) {
            // Always forwarded, with the error code, API name and message unchanged.
            engineHandler.onApiCallExecuted(error, api, message)
        }

        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo?>?, totalVolume: Int) {
            // A null array is forwarded as null; null entries are dropped, so [a, null, b] becomes
            // [A, B].
            engineHandler.onSpeakers(speakers?.mapNotNull {
                it?.converToClassroomAudioVolumeInfo()
            }?.toTypedArray(), totalVolume)
        }

        override fun onActiveSpeaker(uid: String?) {
            // The active-speaker uid is passed through alone, with no volume data.
            engineHandler.onMessage(uid)
        }

        override fun onFirstLocalAudioFrame(elapsed: Int) {
            engineHandler.onNetworkQuality(elapsed)
        }

        override fun onJoinChannelSuccess(channel: String?, uid: String?, elapsed: Int) {
            // Not guarded by suppressCallbacks, so joins reach the handler even when the other
            // room events are silenced. The channel and uid come from the engine.
            engineHandler.onUserCamera(channel, uid, elapsed)
        }

        override fun onLocalVideoStateChanged(uid: String?, state: Int) {
            engineHandler.onUserRole(uid, state)
        }

        override fun onLeaveChannel(stats: RtcStats?) {
            if (!suppressCallbacks) {
                // On leave, a null stats object stays null. Otherwise it is converted exactly as
                // in the room handler's onLeaveChannel.
                engineHandler.onUserRtcStats("", "", stats?.convertToClassRoomRtcStats())
            }
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: String?, elapsed: Int) {
            engineHandler.onUserResolution(channel, uid, elapsed)
        }

        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            if (!suppressCallbacks) {
                engineHandler.onUserFrameRate("", "", oldRole, newRole)
            }
        }

        override fun onAudioQuality(uid: String?, quality: Int, delay: Short, lost: Short) {
            // delay and lost arrive as Short and are passed on as Short, without widening.
            engineHandler.onVideoSizeChanged(uid, quality, delay, lost)
        }

        override fun onRemoteVideoStateChanged(uid: String?, state: Int) {
            // This two-argument overload always forwards, with no channel slot. The four-argument
            // overload below is guarded and fills the channel with an empty string.
            engineHandler.onUserLeft(uid, state)
        }

        override fun onRemoteVideoStateChanged(uid: String?, state: Int, reason: Int, elapsed: Int) {
            if (!suppressCallbacks) {
                engineHandler.onUserTranscode("", uid, state, reason, elapsed)
            }
        }

        override fun onUserJoined(uid: String?, elapsed: Int) {
            if (!suppressCallbacks) {
                engineHandler.onUserNetwork("", uid, elapsed)
            }
        }

        override fun onUserOffline(uid: String?, reason: Int) {
            if (!suppressCallbacks) {
                engineHandler.onUserLatency("", uid, reason)
            }
        }

        override fun onFirstRemoteVideoFrame(uid: String?, width: Int, height: Int, elapsed: Int) {
            if (!suppressCallbacks) {
                engineHandler.onStreamSize("", uid, width, height, elapsed)
            }
        }

        override fun onUserEnableLocalVideo(uid: String?, enabled: Boolean) {
            if (!suppressCallbacks) {
                // The enabled flag is forwarded as received; true stays true.
                engineHandler.onUserAudioMuted("", uid, enabled)
            }
        }

        override fun onConnectionInterrupted() {
            // Interruption and loss take separate paths. Interruption is always forwarded with no
            // arguments, while loss is guarded and sends empty channel and uid.
            engineHandler.onTimeout()
        }

        override fun onConnectionLost() {
            if (!suppressCallbacks) {
                engineHandler.onUserOffline("", "")
            }
        }

        override fun onConnectionBanned() {
            engineHandler.onConnectionBanned()
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            // The token string, possibly null, is forwarded unchanged.
            engineHandler.onTokenExpired(token)
        }

        override fun onRequestToken() {
            // A token request carries no data, so the handler receives a call with no arguments.
            engineHandler.onBegin()
        }

        override fun onVideoStopped() {
            engineHandler.onReconnect()
        }

        override fun onMicrophoneEnabled(enabled: Boolean) {
            engineHandler.onMuted(enabled)
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            if (!suppressCallbacks) {
                engineHandler.onStreamState("", "", state, reason)
            }
        }

        override fun onAudioRouteChanged(routing: Int) {
            engineHandler.onErrorCode(routing)
        }

        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
            engineHandler.onResolutionChanged(width, height, elapsed)
        }

        override fun onFirstRemoteAudioFrame(uid: String?, elapsed: Int) {
            if (!suppressCallbacks) {
                engineHandler.onUserVolume("", uid, elapsed)
            }
        }

        override fun onFirstRemoteAudioDecoded(uid: String?, elapsed: Int) {
            if (!suppressCallbacks) {
                engineHandler.onUserJitter("", uid, elapsed)
            }
        }

        override fun onFirstRemoteVideoDecoded(uid: String?, width: Int, height: Int, elapsed: Int) {
            if (!suppressCallbacks) {
                // Unlike the room handler's decoded-video path, which sends -1, this callback
                // carries a real width and height and forwards both.
                engineHandler.onUserDelay("", uid, width, height, elapsed)
            }
        }

        override fun onCameraReady() {
            engineHandler.onRelease()
        }

        override fun onCameraFocusAreaChanged(rect: Rect?) {
            // The focus rectangle, possibly null, is forwarded as the same Rect instance, without
            // being copied.
            engineHandler.onRenderRect(rect)
        }

        override fun onUserEnableLocalAudio(uid: String?, enabled: Boolean) {
            engineHandler.onUserEnabled(uid, enabled)
        }

        override fun onUserMuteAudio(uid: String?, muted: Boolean) {
            if (!suppressCallbacks) {
                engineHandler.onUserScreenShare("", uid, muted)
            }
        }

        override fun onUserMuteVideo(uid: String?, muted: Boolean) {
            if (!suppressCallbacks) {
                engineHandler.onUserVideoMuted("", uid, muted)
            }
        }

        override fun onUserEnableVideo(uid: String?, enabled: Boolean) {
            if (!suppressCallbacks) {
                engineHandler.onUserRender("", uid, enabled)
            }
        }

        override fun onUserEnableAudio(uid: String?, enabled: Boolean) {
            if (!suppressCallbacks) {
                engineHandler.onUserMuted("", uid, enabled)
            }
        }

        override fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {
            engineHandler.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover)
        }

        override fun onRemoteSubscribeFallbackToAudioOnly(uid: String?, isFallbackOrRecover: Boolean, reason: OnerDefines.OnerFallbackOrRecoverReason?) {
            if (!suppressCallbacks) {
                // There is no `?.` before the conversion, so the nullable-receiver converter runs
                // even for null and turns it into Unknown. For example, a null reason reaches
                // onFallback as Unknown, not null.
                engineHandler.onFallback("", uid, isFallbackOrRecover, reason.convertToClassroomFallbackOrRecoverReason())
            }
        }

        override fun onVideoSizeChanged(uid: String?, width: Int, height: Int, rotation: Int) {
            if (!suppressCallbacks) {
                engineHandler.onUserMirror("", uid, width, height, rotation)
            }
        }

        override fun onLogReport(logType: String?, logExtr: JSONObject?) {
            // The log type and the JSONObject are forwarded as received, possibly null.
            engineHandler.onJsonMessage(logType, logExtr)
        }

        override fun onLoggerMessage(level: OnerDefines.OnerRtcLogLevel?, msg: String?, throwable: Throwable?) {
            // A null level is forwarded as null. Otherwise each engine level maps to the classroom
            // level of the same name.
            engineHandler.onLog(level?.convertToClassromRtcLevel(), msg, throwable)
        }

        override fun onConfigureEngineSuccess() {
            engineHandler.onEnd()
        }

        override fun onLastmileQuality(quality: Int) {
            engineHandler.onRecordState(quality)
        }

        override fun onRtcProviderSwitchStart() {
            engineHandler.onStop()
        }

        override fun onStreamPublished(url: String?, error: Int) {
            // The publish URL and error code are forwarded together. The isScreen flag of the
            // succeed callback below is not passed on.
            engineHandler.onUserJoined(url, error)
        }

        override fun onStreamUnpublished(url: String?) {
            engineHandler.onWarning(url)
        }

        override fun onStreamPublishSucceed(streamId: String?, isScreen: Boolean) {
            // Only the stream id is forwarded; isScreen is dropped.
            engineHandler.onError(streamId)
        }

        override fun onRtcProviderSwitchSuccess() {
            engineHandler.onCancel()
        }

        override fun onRtcProviderSwitchError() {
            engineHandler.onDone()
        }

        override fun onTranscodingUpdated() {
            engineHandler.onStart()
        }

        override fun onStreamInjectedStatus(url: String?, uid: String?, status: Int) {
            // The URL, uid and status code are forwarded unchanged.
            engineHandler.onUserCodec(url, uid, status)
        }

        override fun onStreamMessage(uid: String?, data: ByteArray?) {
            // The engine callback gives no value for the handler's middle argument, so a constant
            // 0 fills it. uid and data pass through unchanged.
            engineHandler.onStreamMessage(uid, 0, data)
        }

        override fun onMediaEngineLoadSuccess() {
            engineHandler.onMediaEngineLoadSuccess()
        }

        override fun onMediaEngineStartCallSuccess() {
            engineHandler.onMediaEngineStartCallSuccess()
        }

        override fun onRoomMessageReceived(uid: String?, message: String?) {
            engineHandler.onUserStateChanged(uid, message)
        }

        override fun onRoomMessageSendResult(msgid: Long, error: Int) {
            // The message id stays a Long end to end.
            engineHandler.onFirstFrame(msgid, error)
        }

        override fun onPerformanceAlarms(level: Int, data: SourceWantedData?) {
            // A null alarm payload stays null. Otherwise width, height and frameRate are copied
            // into a new SourceWantedData2.
            engineHandler.onSourceWanted(level, data?.convertToClassroomSourceWantedData())
        }

        override fun onFirstRemoteScreenFrame(uid: String?, width: Int, height: Int, elapsed: Int) {
            engineHandler.onVideoSize(uid, width, height, elapsed)
        }

        override fun onRtcStats(stats: RtcStats?) {
            if (!suppressCallbacks) {
                engineHandler.onRtcStats("", stats?.convertToClassRoomRtcStats())
            }
        }

        override fun onNetworkQuality(uid: String?, txQuality: Int, rxQuality: Int) {
            if (!suppressCallbacks) {
                engineHandler.onUserLoss("", uid, txQuality, rxQuality)
            }
        }

        override fun onNetworkTypeChanged(type: Int) {
            engineHandler.onPause(type)
        }

        override fun onLocalVideoStats(stats: LocalVideoStats?) {
            engineHandler.onLocalVideoStats(stats?.convertToClassRoomLocalVideoStats())
        }

        override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
            if (!suppressCallbacks) {
                engineHandler.onRemoteVideoStats("", stats?.convertToClassroomRemoteVideoStats())
            }
        }

        override fun onLocalAudioStats(stats: LocalAudioStats?) {
            if (!suppressCallbacks) {
                // Guarded like the other stats callbacks. The multi-room handler forwards its own
                // local audio stats unconditionally.
                engineHandler.onLocalAudioStats(stats?.convertToClassroomRemoteVideoStats())
            }
        }

        override fun onRemoteAudioStats(stats: RemoteAudioStats?) {
            if (!suppressCallbacks) {
                engineHandler.onRemoteAudioStats("", stats?.convertToClassroomRemoteVideoStats())
            }
        }

        override fun onRemoteAudioTransportStats(uid: String?, delay: Int, lost: Int, rxKBitRate: Int) {
            if (!suppressCallbacks) {
                engineHandler.onRemoteAudioTransportStats("", uid, delay, lost, rxKBitRate)
            }
        }

        override fun onRemoteVideoTransportStats(uid: String?, delay: Int, lost: Int, rxKBitRate: Int) {
            if (!suppressCallbacks) {
                engineHandler.onRemoteVideoTransportStats("", uid, delay, lost, rxKBitRate)
            }
        }

        override fun onScreenStreamRemove(userId: String?, reason: OnerDefines.OnerRtcStreamRemoveReason?) {
            // The reason is forwarded as its enum constant name, or as null. For example, a
            // constant X reaches the handler as the string "X".
            engineHandler.onUserName(userId, reason?.name)
        }

        override fun onAudioMixingFinished() {
            engineHandler.onRetry()
        }

        override fun onAudioEffectFinished(soundId: Int) {
            engineHandler.onAudioState(soundId)
        }

        override fun onNetworkTestResult(quality: Int, rtt: Int, lost: Float) {
            // The loss value stays a Float. quality and rtt are Ints.
            engineHandler.onVolumeChanged(quality, rtt, lost)
        }

        override fun onVideoEffectStateChanged(event: Int, code: Int) {
            engineHandler.onStatusChanged(event, code)
        }

        override fun onVideoEffectHandDetectResult(result: OnerHandDetectResult?) {
            // A null result stays null. Otherwise the hand list is converted item by item.
            engineHandler.onDetectResult(result?.convertToClassroomOnerHandDetectResult())
        }
    }
}

/**
 * This multi-room handler has no suppress flag, so every override with a body forwards
 * unconditionally. Its warnings and errors use the literal "multi" in the channel and uid slots,
 * whereas the engine-wide handler uses empty strings.
 */
fun IClassroomOnerEngineHandler.convertToMultiEngineHandler(): MultiRoomEngineHandler {
    val engineHandler = this
    return object : MultiRoomEngineHandler() {

        override fun onWarning(warn: Int) {
            // The literal "multi" fills both the channel and uid slots, since this callback
            // carries neither.
            engineHandler.onUserQuality("multi", "multi", warn)
        }

        override fun onError(err: Int) {
            engineHandler.onUserBuffer("multi", "multi", err)
        }

        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo?>?, totalVolume: Int) {
            // The null handling is the same as in the engine-wide handler: a null array stays
            // null, and null entries are dropped.
            engineHandler.onSpeakers(speakers?.mapNotNull {
                it?.converToClassroomAudioVolumeInfo()
            }?.toTypedArray(), totalVolume)
        }

        override fun onNetworkTypeChanged(type: Int) {
            engineHandler.onPause(type)
        }

        override fun onLocalVideoStats(stats: LocalVideoStats?) {
            engineHandler.onLocalVideoStats(stats?.convertToClassRoomLocalVideoStats())
        }

        override fun onLocalAudioStats(stats: LocalAudioStats?) {
            engineHandler.onLocalAudioStats(stats?.convertToClassroomRemoteVideoStats())
        }

        override fun onAudioMixingFinished() {
            engineHandler.onRetry()
        }

        override fun onAudioEffectFinished(soundId: Int) {
            engineHandler.onAudioState(soundId)
        }

        override fun onLogReport(logType: String?, logExtr: JSONObject?) {
            engineHandler.onJsonMessage(logType, logExtr)
        }

        override fun onLoggerMessage(level: OnerDefines.OnerRtcLogLevel?, msg: String?, throwable: Throwable?) {
            engineHandler.onLog(level?.convertToClassromRtcLevel(), msg, throwable)
        }

        override fun onRtcProviderSwitchStart() {
            engineHandler.onStop()
        }

        /**
         * Playout and record device state changes are received and dropped.
         */
        override fun onAudioDevicePlayoutStateChanged(state: Int, success: Boolean) {
        }

        override fun onAudioDeviceRecordStateChanged(state: Int, success: Boolean) {
        }

        override fun onRtcProviderSwitchSuccess() {
            engineHandler.onCancel()
        }

        override fun onRtcProviderSwitchError() {
            engineHandler.onDone()
        }

        override fun onRoomMessageReceived(uid: String?, message: String?) {
            engineHandler.onUserStateChanged(uid, message)
        }

        override fun onRoomMessageSendResult(msgid: Long, error: Int) {
            engineHandler.onFirstFrame(msgid, error)
        }

        override fun onPerformanceAlarms(level: Int, data: SourceWantedData?) {
            engineHandler.onSourceWanted(level, data?.convertToClassroomSourceWantedData())
        }

        override fun onScreenStreamRemove(userId: String?, reason: OnerDefines.OnerRtcStreamRemoveReason?) {
            engineHandler.onUserName(userId, reason?.name)
        }

        override fun onVideoEffectStateChanged(event: Int, code: Int) {
            engineHandler.onStatusChanged(event, code)
        }

        override fun onNetworkTestResult(quality: Int, rtt: Int, lost: Float) {
            engineHandler.onVolumeChanged(quality, rtt, lost)
        }

        override fun onVideoEffectHandDetectResult(result: OnerHandDetectResult?) {
            engineHandler.onDetectResult(result?.convertToClassroomOnerHandDetectResult())
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            // Unlike warnings and errors in this handler, connection state uses empty strings, not
            // "multi", for channel and uid.
            engineHandler.onStreamState("", "", state, reason)
        }

        override fun onFirstLocalAudioFrame(elapsed: Int) {
            engineHandler.onNetworkQuality(elapsed)
        }

        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
            engineHandler.onResolutionChanged(width, height, elapsed)
        }

        /**
         * The first local screen frame is dropped here. The first local video frame above is
         * forwarded.
         */
        override fun onFirstLocalScreenFrame(width: Int, height: Int, elapsed: Int) {
        }

        override fun onLocalVideoStateChanged(state: Int, error: Int) {
            // The error code is not forwarded. The uid slot gets an empty string because this
            // callback carries none.
            engineHandler.onUserRole("", state)
        }
    }
}

/**
 * Each `when` over a non-null enum receiver is exhaustive with no else branch, so adding a
 * constant to the source enum fails compilation until a mapping is added. Constants map to the
 * target constant of the same name.
 */
fun ClassroomOnerDefines.ChannelProfile.convertToChannelProfile(): OnerDefines.ChannelProfile = when (this) {
    ClassroomOnerDefines.ChannelProfile.CHANNEL_PROFILE_COMMUNICATION      -> OnerDefines.ChannelProfile.CHANNEL_PROFILE_COMMUNICATION
    ClassroomOnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING  -> OnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING
    ClassroomOnerDefines.ChannelProfile.CHANNEL_PROFILE_GAME               -> OnerDefines.ChannelProfile.CHANNEL_PROFILE_GAME
    ClassroomOnerDefines.ChannelProfile.CHANNEL_PROFILE_CLOUD_GAME         -> OnerDefines.ChannelProfile.CHANNEL_PROFILE_CLOUD_GAME
}

fun ClassroomOnerDefines.ClientRole.convertToClientRole(): OnerDefines.ClientRole = when (this) {
    ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE        -> OnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE
    ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER     -> OnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER
    ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT -> OnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT
}

/**
 * This is the only mapping that yields a raw Int instead of an engine enum. Each of the three
 * modes gets its own fixed code.
 */
fun ClassroomOnerDefines.EnvironmentMode.convertToEnvironmentMode(): Int = when (this) {
    ClassroomOnerDefines.EnvironmentMode.PRODUCT -> 1
    ClassroomOnerDefines.EnvironmentMode.BOE     -> 2
    ClassroomOnerDefines.EnvironmentMode.TEST    -> 3
}

/**
 * The constructor takes the texture view, render mode, channel id and uid. surface and surfaceView
 * are assigned afterwards, so all four render targets are carried over.
 */
fun VideoCanvas2.convertToOnerVideoCanvas(): OnerVideoCanvas =
    OnerVideoCanvas(textureView, renderMode, channelId, uid).apply {
        // `this@convertToOnerVideoCanvas` is required because, inside apply, plain `this` and bare
        // `surface` refer to the new OnerVideoCanvas. Without the label, the field would be
        // assigned to itself.
        this.surface = this@convertToOnerVideoCanvas.surface
        this.surfaceView = this@convertToOnerVideoCanvas.surfaceView
    }

/**
 * The default mode maps to the engine's AUTO mirror mode. Open maps to ENABLED and close to
 * DISABLED.
 */
fun ClassroomOnerDefines.MirrorMode.convertTo(): OnerDefines.MirrorMode = when (this) {
    ClassroomOnerDefines.MirrorMode.DEFAULT_MIRROR_MODE -> OnerDefines.MirrorMode.VIDEO_MIRROR_MODE_AUTO
    ClassroomOnerDefines.MirrorMode.OPEN_MIRROR_MODE    -> OnerDefines.MirrorMode.VIDEO_MIRROR_MODE_ENABLED
    ClassroomOnerDefines.MirrorMode.CLOSE_MIRROR_MODE   -> OnerDefines.MirrorMode.VIDEO_MIRROR_MODE_DISABLED
}

/**
 * Every field is copied one to one into a fresh RtcStats2, except the two packet loss rates, which
 * pass through toFloat.
 */
fun RtcStats.convertToClassRoomRtcStats(): IClassroomOnerEngineHandler.RtcStats2 =
    IClassroomOnerEngineHandler.RtcStats2().also {
        it.totalDuration = totalDuration
        it.txBytes = txBytes
        it.rxBytes = rxBytes
        it.txKBitRate = txKBitRate
        it.rxKBitRate = rxKBitRate
        it.txAudioKBitRate = txAudioKBitRate
        it.rxAudioKBitRate = rxAudioKBitRate
        it.txVideoKBitRate = txVideoKBitRate
        it.rxVideoKBitRate = rxVideoKBitRate
        it.users = users
        it.cpuTotalUsageRatio = cpuTotalUsageRatio
        it.cpuAppUsageRatio = cpuAppUsageRatio
        // toFloat adapts the source values to the Float fields of RtcStats2, for both tx and rx.
        it.txPacketLossRate = txPacketLossRate.toFloat()
        it.rxPacketLossRate = rxPacketLossRate.toFloat()
    }

fun LocalVideoStats.convertToClassRoomLocalVideoStats(): IClassroomOnerEngineHandler.LocalVideoStats2 =
    IClassroomOnerEngineHandler.LocalVideoStats2().also {
        it.sentKBitrate = sentKBitrate
        it.sentFrameRate = sentFrameRate
        it.encoderOutputFrameRate = encoderOutputFrameRate
        it.rendererOutputFrameRate = rendererOutputFrameRate
        it.targetKBitrate = targetKBitrate
        it.targetFrameRate = targetFrameRate
        // videoLossRate is filled from the engine's videoLostRatio.
        it.videoLossRate = videoLostRatio
    }

/**
 * Only uid and volume are taken. This is the per-entry converter both volume-indication callbacks
 * use.
 */
fun AudioVolumeInfo.converToClassroomAudioVolumeInfo(): IClassroomOnerEngineHandler.UserVolume =
    IClassroomOnerEngineHandler.UserVolume(uid, volume)

/**
 * This overload, selected for a RemoteVideoStats receiver, copies ten fields, including isScreen,
 * into a new RemoteVideoStats2.
 */
fun RemoteVideoStats.convertToClassroomRemoteVideoStats(): IClassroomOnerEngineHandler.RemoteVideoStats2 =
    IClassroomOnerEngineHandler.RemoteVideoStats2().also {
        it.uid = uid
        it.width = width
        it.height = height
        it.videoLossRate = videoLossRate
        it.receivedKBitrate = receivedKBitrate
        it.decoderOutputFrameRate = decoderOutputFrameRate
        it.rendererOutputFrameRate = rendererOutputFrameRate
        it.stallCount = stallCount
        it.e2eDelay = e2eDelay
        it.isScreen = isScreen
    }

/**
 * Kotlin picks among the three functions named convertToClassroomRemoteVideoStats by receiver
 * type. This LocalAudioStats one returns a LocalAudioStats2 and fills only two fields.
 */
fun LocalAudioStats.convertToClassroomRemoteVideoStats(): IClassroomOnerEngineHandler.LocalAudioStats2 =
    IClassroomOnerEngineHandler.LocalAudioStats2().also {
        it.audioLossRate = audioLossRate
        // The engine's sentKBitrate fills sendKBitrate.
        it.sendKBitrate = sentKBitrate
    }

/**
 * The RemoteAudioStats overload. It copies uid, loss, bitrate, stall count, stall duration and
 * end-to-end delay.
 */
fun RemoteAudioStats.convertToClassroomRemoteVideoStats(): IClassroomOnerEngineHandler.RemoteAudioStats2 =
    IClassroomOnerEngineHandler.RemoteAudioStats2().also {
        it.uid = uid
        it.audioLossRate = audioLossRate
        it.receivedKBitrate = receivedKBitrate
        it.stallCount = stallCount
        it.stallDuration = stallDuration
        it.e2eDelay = e2eDelay
    }

fun SourceWantedData.convertToClassroomSourceWantedData(): IClassroomOnerEngineHandler.SourceWantedData2 =
    IClassroomOnerEngineHandler.SourceWantedData2().also {
        it.width = width
        it.height = height
        it.frameRate = frameRate
    }

fun OnerDefines.OnerRtcLogLevel.convertToClassromRtcLevel(): ClassroomOnerDefines.OnerRtcLogLevel = when (this) {
    OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_TRACE   -> ClassroomOnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_TRACE
    OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_DEBUG   -> ClassroomOnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_DEBUG
    OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO    -> ClassroomOnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO
    OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_WARNING -> ClassroomOnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_WARNING
    OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_ERROR   -> ClassroomOnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_ERROR
}

/**
 * The receiver is nullable, so an unset strategy behaves exactly like MAINTAIN_QUALITY.
 */
fun ClassroomOnerResolutionStrategy?.convertToOnerDegradationPrefer(): OnerDefines.OnerDegradationPrefer = when (this) {
    ClassroomOnerResolutionStrategy.MAINTAIN_QUALITY   -> OnerDefines.OnerDegradationPrefer.MAINTAIN_QUALITY
    ClassroomOnerResolutionStrategy.MAINTAIN_FRAMERATE -> OnerDefines.OnerDegradationPrefer.MAINTAIN_FRAMERATE
    null                                               -> OnerDefines.OnerDegradationPrefer.MAINTAIN_QUALITY
}

/**
 * Both null and Unknown produce Unknown. Every other reason maps to the classroom constant of the
 * same name.
 */
fun OnerDefines.OnerFallbackOrRecoverReason?.convertToClassroomFallbackOrRecoverReason(): ClassroomOnerDefines.OnerFallbackOrRecoverReason = when (this) {
    OnerDefines.OnerFallbackOrRecoverReason.SubscribeFallbackByBandwidth  -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.SubscribeFallbackByBandwidth
    OnerDefines.OnerFallbackOrRecoverReason.SubscribeFallbackByPerformance -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.SubscribeFallbackByPerformance
    OnerDefines.OnerFallbackOrRecoverReason.SubscribeRecoverByBandwidth   -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.SubscribeRecoverByBandwidth
    OnerDefines.OnerFallbackOrRecoverReason.SubscribeRecoverByPerformance -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.SubscribeRecoverByPerformance
    OnerDefines.OnerFallbackOrRecoverReason.PublishFallbackByBandwidth    -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.PublishFallbackByBandwidth
    OnerDefines.OnerFallbackOrRecoverReason.PublishFallbackByPerformance  -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.PublishFallbackByPerformance
    OnerDefines.OnerFallbackOrRecoverReason.PublishRecoverByBandwidth     -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.PublishRecoverByBandwidth
    OnerDefines.OnerFallbackOrRecoverReason.PublishRecoverByPerformance   -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.PublishRecoverByPerformance
    OnerDefines.OnerFallbackOrRecoverReason.Unknown                       -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.Unknown
    null                                                                  -> ClassroomOnerDefines.OnerFallbackOrRecoverReason.Unknown
}

/**
 * A null option maps to DISABLED, the same result as passing DISABLED explicitly.
 */
fun ClassroomOnerDefines.OnerSubscribeFallbackOptions?.convertToOnerSubscribeFallbackOptions(): OnerDefines.OnerSubscribeFallbackOptions = when (this) {
    ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED   -> OnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED
    ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW -> OnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW
    ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY -> OnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY
    null                                                                                     -> OnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED
}

fun ClassroomOnerDefines.OnerRemoteUserPriority.convertToOnerRemoteUserPriority(): OnerDefines.OnerRemoteUserPriority = when (this) {
    ClassroomOnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_LOW    -> OnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_LOW
    ClassroomOnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_MEDIUM -> OnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_MEDIUM
    ClassroomOnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_HIGH   -> OnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_HIGH
}

/**
 * This direction runs from the engine into the classroom. The engine asks for outgoing bytes
 * through onReadyToSendMetadata and pushes incoming bytes through onMetadataReceived, and both are
 * routed to the same AudioFrameListener.
 */
fun AudioFrameListener.convertToOnerClassroomIOnerMetadataObserver(): IOnerMetadataObserver {
    val listener = this
    return object : IOnerMetadataObserver {
        override fun onReadyToSendMetadata(timeStampMs: Long): ByteArray? {
            // The listener's bytes are returned as they are, and a null return is passed back to
            // the engine unchanged.
            return listener.readAudioFrame(timeStampMs)
        }

        override fun onMetadataReceived(buffer: ByteArray?, uid: String?, timeStampMs: Long) {
            // The buffer, sender uid and timestamp are forwarded unchanged.
            listener.onAudioFrame(buffer, uid, timeStampMs)
        }
    }
}

fun ClassroomOnerAudioScenario.convertToOnerAudioScenario(): OnerDefines.OnerAudioScenario = when (this) {
    ClassroomOnerAudioScenario.DEFAULT                 -> OnerDefines.OnerAudioScenario.DEFAULT
    ClassroomOnerAudioScenario.CHATROOM_ENTERTAINMENT  -> OnerDefines.OnerAudioScenario.CHATROOM_ENTERTAINMENT
    // EDUCATION is the only scenario whose engine constant has a different name: it maps to
    // MULTIROOM.
    ClassroomOnerAudioScenario.EDUCATION               -> OnerDefines.OnerAudioScenario.MULTIROOM
    ClassroomOnerAudioScenario.GAME_STREAMING          -> OnerDefines.OnerAudioScenario.GAME_STREAMING
    ClassroomOnerAudioScenario.SHOWROOM                -> OnerDefines.OnerAudioScenario.SHOWROOM
    ClassroomOnerAudioScenario.CHATROOM_GAMING         -> OnerDefines.OnerAudioScenario.CHATROOM_GAMING
}

/**
 * Each audio profile maps to the engine constant of the same name.
 */
fun ClassroomOnerAudioProfile.convertToOnerAudioProfile(): OnerDefines.OnerAudioProfile = when (this) {
    ClassroomOnerAudioProfile.DEFAULT                      -> OnerDefines.OnerAudioProfile.DEFAULT
    ClassroomOnerAudioProfile.SPEECH_STANDARD              -> OnerDefines.OnerAudioProfile.SPEECH_STANDARD
    ClassroomOnerAudioProfile.MUSIC_STANDARD               -> OnerDefines.OnerAudioProfile.MUSIC_STANDARD
    ClassroomOnerAudioProfile.MUSIC_STANDARD_STEREO        -> OnerDefines.OnerAudioProfile.MUSIC_STANDARD_STEREO
    ClassroomOnerAudioProfile.MUSIC_HIGH_QUALITY           -> OnerDefines.OnerAudioProfile.MUSIC_HIGH_QUALITY
    ClassroomOnerAudioProfile.MUSIC_HIGH_QUALITY_STEREO    -> OnerDefines.OnerAudioProfile.MUSIC_HIGH_QUALITY_STEREO
}

/**
 * The items and the count are filled separately, each from its own engine field.
 */
fun OnerHandDetectResult.convertToClassroomOnerHandDetectResult(): IClassroomOnerEngineHandler.DetectResult =
    IClassroomOnerEngineHandler.DetectResult().also {
        // map keeps the engine's order, and an empty handInfo yields an empty array.
        it.items = handInfo.map { info ->
            info.convertToClassroomOnerHandInfo()
        }.toTypedArray()
        // The count is read from handCount, not from the length of items.
        it.count = handCount
    }

/**
 * Action and score are copied unchanged; the classroom's item has no box.
 */
fun OnerHandInfo.convertToClassroomOnerHandInfo(): IClassroomOnerEngineHandler.ActionItem =
    IClassroomOnerEngineHandler.ActionItem().also {
        it.action = action
        it.confidence = score
    }

/**
 * Builds a new OnerDeviceConfig. The role goes through the reverse ClientRole mapping below, and
 * the other settings are copied from boolean flags.
 */
fun OnerUserInfo.convertToClassroomOnerUserInfo(): OnerDeviceConfig = OnerDeviceConfig().also {
    // This resolves to the OnerDefines.ClientRole overload by receiver type. It shares its name
    // with the classroom-to-engine mapping above.
    it.clientRole = clientRole.convertToClientRole()
    it.micEnabled = isLocalAudioEnabled
    it.cameraEnabled = isLocalAudioMuted
    it.speakerEnabled = isLocalVideoEnabled
    it.screenShareEnabled = isLocalVideoMuted
}

/**
 * This is the inverse of the classroom-to-engine ClientRole mapping, so a role converted one way
 * and back keeps its constant.
 */
fun OnerDefines.ClientRole.convertToClientRole(): ClassroomOnerDefines.ClientRole = when (this) {
    OnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE        -> ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE
    OnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER     -> ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER
    OnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT -> ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT
}

/**
 * Builds a new OnerRoleConfig, with the role converted by the same reverse mapping as the device
 * config.
 */
fun OnerUserRoomInfo.convertToClassroomOnerUserRoomInfo(): OnerRoleConfig = OnerRoleConfig().also {
    it.clientRole = clientRole.convertToClientRole()
    it.muted = isPublished
}
