/*
 * Receives every classroom engine callback and relays it, with its arguments unchanged, to one
 * handler held in a private field. Each override first offers the call to a Robust PatchProxy gate
 * keyed by a static redirect shared by all instances. Only when no patch claims the call does the
 * body forward it through a null-safe call. The handler is set or cleared through setEngineHandler
 * from EngineHandlerHolder, and nothing is buffered, so callbacks that arrive while it is null are
 * dropped. Three callbacks also write a debug line under the "LiveCore" tag before forwarding.
 */
package com.edu.classroom.base.engine

import android.graphics.Rect
import com.bytedance.common.utility.Logger
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

/**
 * Forwards every engine callback to the handler set through [setEngineHandler], if any.
 */
class EngineHandlerDelegate : IClassroomOnerEngineHandler(), EngineHandlerHolder {

    override fun onMessage(message: String?) {
        // Every override begins with this gate. The arguments are boxed into an Object array and
        // passed to PatchProxy.proxy together with this instance, the shared patchRedirect and an
        // integer constant specific to this method. When the result reports isSupported, a patch
        // has already run in place of this body, so the method returns without reaching the
        // handler. With patchRedirect null, the gate falls through and the forward below runs.
        if (PatchProxy.proxy(arrayOf<Any?>(message),
                this, patchRedirect, false, 24018).isSupported) {
            return
        }
        // The safe call means a message that arrives before setEngineHandler supplies a handler,
        // or after it is reset to null, is dropped rather than queued or thrown. The argument
        // itself goes through as received, null included.
        engineHandler?.onMessage(message)
    }

    override fun onLocalAudioStats(stats: IClassroomOnerEngineHandler.LocalAudioStats2?) {
        // The stats object is handed on as the same reference the engine delivered, so the handler
        // sees that LocalAudioStats2 instance itself.
        if (PatchProxy.proxy(arrayOf<Any?>(stats),
                this, patchRedirect, false, 24019).isSupported) {
            return
        }
        engineHandler?.onLocalAudioStats(stats)
    }

    override fun onFallback(userId: String?, streamId: String?, fallback: Boolean,
        reason: ClassroomOnerDefines.OnerFallbackOrRecoverReason?) {
        // A Boolean is packed for the gate as a Byte, 1 for true and 0 for false. A call with
        // fallback = true therefore carries [userId, streamId, 1, reason], while the handler below
        // still receives the original Boolean.
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, (if (fallback) 1 else 0).toByte(), reason),
                this, patchRedirect, false, 24020).isSupported) {
            return
        }
        engineHandler?.onFallback(userId, streamId, fallback, reason)
    }

    /**
     * This two-argument onUserRtcStats and the three-argument overload further down each forward
     * to the matching handler overload, and only the later one also logs.
     */
    override fun onUserRtcStats(userId: String?, stats: IClassroomOnerEngineHandler.RtcStats2?) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, stats),
                this, patchRedirect, false, 24021).isSupported) {
            return
        }
        engineHandler?.onUserRtcStats(userId, stats)
    }

    override fun onUserVolume(userId: String?, streamId: String?, volume: Int) {
        // Int arguments are boxed through Integer.valueOf before entering the array, so volume 80
        // becomes an Integer 80 in the third slot, while the handler receives the primitive
        // unchanged.
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(volume)),
                this, patchRedirect, false, 24022).isSupported) {
            return
        }
        engineHandler?.onUserVolume(userId, streamId, volume)
    }

    override fun onErrorCode(error: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(error)),
                this, patchRedirect, false, 24023).isSupported) {
            return
        }
        // Error codes are not inspected or translated here. Whatever number arrives is what the
        // handler sees, and with no handler set the code is dropped.
        engineHandler?.onErrorCode(error)
    }

    override fun onVideoSizeChanged(userId: String?, streamType: Int, width: Short, height: Short) {
        // width and height are Shorts and go into the array as boxed Shorts without widening,
        // unlike streamType, which is boxed as an Integer.
        if (PatchProxy.proxy(arrayOf<Any?>(userId, Integer.valueOf(streamType), width,
                height),
                this, patchRedirect, false, 24024).isSupported) {
            return
        }
        engineHandler?.onVideoSizeChanged(userId, streamType, width, height)
    }

    override fun onPause(code: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(code)),
                this, patchRedirect, false, 24025).isSupported) {
            return
        }
        engineHandler?.onPause(code)
    }

    override fun onStreamState(userId: String?, streamId: String?, state: Int, reason: Int) {
        // state and reason are forwarded as raw ints, and no meaning is attached to them in this
        // class.
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(state), Integer.valueOf(reason)),
                this, patchRedirect, false, 24026).isSupported) {
            return
        }
        engineHandler?.onStreamState(userId, streamId, state, reason)
    }

    override fun onUserMuted(userId: String?, streamId: String?, muted: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, (if (muted) 1 else 0).toByte()),
                this, patchRedirect, false, 24027).isSupported) {
            return
        }
        engineHandler?.onUserMuted(userId, streamId, muted)
    }

    override fun onRecordState(state: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(state)),
                this, patchRedirect, false, 24028).isSupported) {
            return
        }
        engineHandler?.onRecordState(state)
    }

    override fun onStreamSize(userId: String?, streamId: String?, width: Int, height: Int, rotation: Int) {
        // Values keep their positions. A 1280 by 720 stream with rotation 90 reaches the handler
        // as 1280, 720, 90, with no swap of width and height for the rotation.
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(width), Integer.valueOf(height),
                Integer.valueOf(rotation)),
                this, patchRedirect, false, 24029).isSupported) {
            return
        }
        engineHandler?.onStreamSize(userId, streamId, width, height, rotation)
    }

    override fun onUserBitrate(userId: String?, streamId: String?, bitrate: Int, minBitrate: Int, maxBitrate: Int) {
        // No ordering between bitrate, minBitrate and maxBitrate is checked here, and the handler
        // receives the three values in the order given.
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(bitrate), Integer.valueOf(minBitrate),
                Integer.valueOf(maxBitrate)),
                this, patchRedirect, false, 24030).isSupported) {
            return
        }
        engineHandler?.onUserBitrate(userId, streamId, bitrate, minBitrate, maxBitrate)
    }

    override fun onUserDelay(userId: String?, streamId: String?, delay: Int, minDelay: Int, maxDelay: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(delay), Integer.valueOf(minDelay),
                Integer.valueOf(maxDelay)),
                this, patchRedirect, false, 24031).isSupported) {
            return
        }
        engineHandler?.onUserDelay(userId, streamId, delay, minDelay, maxDelay)
    }

    override fun onStart() {
        // Callbacks with no parameters still pass through the gate, using an empty array, so a
        // patch can intercept them as well.
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24032).isSupported) {
            return
        }
        engineHandler?.onStart()
    }

    override fun onUserFrameRate(userId: String?, streamId: String?, frameRate: Int, targetFrameRate: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(frameRate), Integer.valueOf(targetFrameRate)),
                this, patchRedirect, false, 24033).isSupported) {
            return
        }
        engineHandler?.onUserFrameRate(userId, streamId, frameRate, targetFrameRate)
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24034).isSupported) {
            return
        }
        engineHandler?.onStop()
    }

    override fun onUserEvent(event: Int, userId: String?, streamId: String?) {
        // event comes first in this signature, and both the array and the forwarded call keep that
        // order: event, userId, streamId.
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(event), userId, streamId),
                this, patchRedirect, false, 24035).isSupported) {
            return
        }
        engineHandler?.onUserEvent(event, userId, streamId)
    }

    override fun onNetworkQuality(quality: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(quality)),
                this, patchRedirect, false, 24036).isSupported) {
            return
        }
        engineHandler?.onNetworkQuality(quality)
    }

    override fun onRemoteAudioStats(userId: String?, stats: IClassroomOnerEngineHandler.RemoteAudioStats2?) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, stats),
                this, patchRedirect, false, 24037).isSupported) {
            return
        }
        engineHandler?.onRemoteAudioStats(userId, stats)
    }

    override fun onUserCrop(userId: String?, streamId: String?, cropX: Int, cropY: Int, cropSize: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(cropX), Integer.valueOf(cropY),
                Integer.valueOf(cropSize)),
                this, patchRedirect, false, 24038).isSupported) {
            return
        }
        engineHandler?.onUserCrop(userId, streamId, cropX, cropY, cropSize)
    }

    override fun onWarning(message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(message),
                this, patchRedirect, false, 24039).isSupported) {
            return
        }
        // Warnings arrive as plain strings and are relayed without any logging of their own in
        // this class.
        engineHandler?.onWarning(message)
    }

    override fun onUserResolution(userId: String?, streamId: String?, resolution: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(resolution)),
                this, patchRedirect, false, 24040).isSupported) {
            return
        }
        engineHandler?.onUserResolution(userId, streamId, resolution)
    }

    override fun onReconnect() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24041).isSupported) {
            return
        }
        engineHandler?.onReconnect()
    }

    override fun onLog(level: ClassroomOnerDefines.OnerRtcLogLevel?, message: String?, throwable: Throwable?) {
        // Log records, including any throwable, are forwarded rather than written here. With no
        // handler set, engine log output reaching this method is lost.
        if (PatchProxy.proxy(arrayOf<Any?>(level, message, throwable),
                this, patchRedirect, false, 24042).isSupported) {
            return
        }
        engineHandler?.onLog(level, message, throwable)
    }

    override fun onLocalVideoStats(stats: IClassroomOnerEngineHandler.LocalVideoStats2?) {
        if (PatchProxy.proxy(arrayOf<Any?>(stats),
                this, patchRedirect, false, 24043).isSupported) {
            return
        }
        engineHandler?.onLocalVideoStats(stats)
    }

    override fun onUserQuality(userId: String?, streamId: String?, quality: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(quality)),
                this, patchRedirect, false, 24045).isSupported) {
            return
        }
        engineHandler?.onUserQuality(userId, streamId, quality)
    }

    override fun onEnabled(enabled: Boolean) {
        // Same Byte packing as the other Boolean callbacks: enabled = false enters the array as 0.
        if (PatchProxy.proxy(arrayOf<Any?>((if (enabled) 1 else 0).toByte()),
                this, patchRedirect, false, 24046).isSupported) {
            return
        }
        engineHandler?.onEnabled(enabled)
    }

    override fun onUserJoined(userId: String?, elapsed: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, Integer.valueOf(elapsed)),
                this, patchRedirect, false, 24047).isSupported) {
            return
        }
        engineHandler?.onUserJoined(userId, elapsed)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24048).isSupported) {
            return
        }
        engineHandler?.onResume()
    }

    override fun onUserCodec(userId: String?, streamId: String?, codec: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(codec)),
                this, patchRedirect, false, 24049).isSupported) {
            return
        }
        engineHandler?.onUserCodec(userId, streamId, codec)
    }

    override fun onUserVideoMuted(userId: String?, streamId: String?, muted: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, (if (muted) 1 else 0).toByte()),
                this, patchRedirect, false, 24050).isSupported) {
            return
        }
        engineHandler?.onUserVideoMuted(userId, streamId, muted)
    }

    override fun onUserCamera(userId: String?, streamId: String?, state: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(state)),
                this, patchRedirect, false, 24051).isSupported) {
            return
        }
        // Reading engineHandler once into a local lets the null check and the call use the same
        // reference. The debug line under tag "LiveCore" is written only when a handler is
        // present.
        val handler = engineHandler
        if (handler != null) {
            Logger.d("LiveCore", "======onJoinChannelSuccess=========")
            handler.onUserCamera(userId, streamId, state)
        }
    }

    /**
     * Of the two onUserRtcStats forms, this three-argument overload is the one that writes a debug
     * line before forwarding.
     */
    override fun onUserRtcStats(userId: String?, streamId: String?, stats: IClassroomOnerEngineHandler.RtcStats2?) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, stats),
                this, patchRedirect, false, 24052).isSupported) {
            return
        }
        val handler = engineHandler
        if (handler != null) {
            Logger.d("LiveCore", "======onLeaveChannel=========")
            handler.onUserRtcStats(userId, streamId, stats)
        }
    }

    override fun onUserEnabled(userId: String?, enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, (if (enabled) 1 else 0).toByte()),
                this, patchRedirect, false, 24053).isSupported) {
            return
        }
        engineHandler?.onUserEnabled(userId, enabled)
    }

    override fun onMuted(muted: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (muted) 1 else 0).toByte()),
                this, patchRedirect, false, 24054).isSupported) {
            return
        }
        engineHandler?.onMuted(muted)
    }

    override fun onUserLeft(userId: String?, reason: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, Integer.valueOf(reason)),
                this, patchRedirect, false, 24055).isSupported) {
            return
        }
        engineHandler?.onUserLeft(userId, reason)
    }

    override fun onUserOffline(userId: String?, streamId: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId),
                this, patchRedirect, false, 24056).isSupported) {
            return
        }
        engineHandler?.onUserOffline(userId, streamId)
    }

    override fun onRejoin() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24057).isSupported) {
            return
        }
        engineHandler?.onRejoin()
    }

    override fun onRemoteVideoStats(userId: String?, stats: IClassroomOnerEngineHandler.RemoteVideoStats2?) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, stats),
                this, patchRedirect, false, 24058).isSupported) {
            return
        }
        engineHandler?.onRemoteVideoStats(userId, stats)
    }

    override fun onResolutionChanged(width: Int, height: Int, elapsed: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(elapsed)),
                this, patchRedirect, false, 24059).isSupported) {
            return
        }
        // Uses the same local-copy pattern as onUserCamera. width, height and elapsed reach the
        // handler only after the "LiveCore" debug line, and nothing is logged when no handler is
        // set.
        val handler = engineHandler
        if (handler != null) {
            Logger.d("LiveCore", "======onFirstLocalVideoFrame=========")
            handler.onResolutionChanged(width, height, elapsed)
        }
    }

    override fun onRelease() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24060).isSupported) {
            return
        }
        engineHandler?.onRelease()
    }

    override fun onAudioState(state: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(state)),
                this, patchRedirect, false, 24061).isSupported) {
            return
        }
        engineHandler?.onAudioState(state)
    }

    override fun onData(userId: String?, streamId: Int, data: ByteArray?) {
        // streamId is an Int here, unlike the String stream ids of the per-user callbacks. The
        // data array is handed to the handler as the same reference, null included.
        if (PatchProxy.proxy(arrayOf<Any?>(userId, Integer.valueOf(streamId), data),
                this, patchRedirect, false, 24062).isSupported) {
            return
        }
        engineHandler?.onData(userId, streamId, data)
    }

    override fun onRenderRect(rect: Rect?) {
        if (PatchProxy.proxy(arrayOf<Any?>(rect),
                this, patchRedirect, false, 24063).isSupported) {
            return
        }
        engineHandler?.onRenderRect(rect)
    }

    override fun onFinish() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24064).isSupported) {
            return
        }
        engineHandler?.onFinish()
    }

    override fun onError(message: String?) {
        // String error messages arrive here, while numeric codes come through onErrorCode. Both
        // are relayed without any logging in this class.
        if (PatchProxy.proxy(arrayOf<Any?>(message),
                this, patchRedirect, false, 24065).isSupported) {
            return
        }
        engineHandler?.onError(message)
    }

    override fun onBegin() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24066).isSupported) {
            return
        }
        engineHandler?.onBegin()
    }

    override fun onUserAudioMuted(userId: String?, streamId: String?, muted: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, (if (muted) 1 else 0).toByte()),
                this, patchRedirect, false, 24067).isSupported) {
            return
        }
        engineHandler?.onUserAudioMuted(userId, streamId, muted)
    }

    override fun onEnd() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24068).isSupported) {
            return
        }
        engineHandler?.onEnd()
    }

    override fun onTimeout() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24069).isSupported) {
            return
        }
        engineHandler?.onTimeout()
    }

    override fun onSpeakers(speakers: Array<IClassroomOnerEngineHandler.UserVolume>?, count: Int) {
        // Nothing here ties count to speakers.size. An array of three entries with count 2 reaches
        // the handler exactly as delivered, and a null array is forwarded as null.
        if (PatchProxy.proxy(arrayOf<Any?>(speakers, Integer.valueOf(count)),
                this, patchRedirect, false, 24070).isSupported) {
            return
        }
        engineHandler?.onSpeakers(speakers, count)
    }

    override fun onRetry() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24071).isSupported) {
            return
        }
        engineHandler?.onRetry()
    }

    override fun onCancel() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24072).isSupported) {
            return
        }
        engineHandler?.onCancel()
    }

    override fun onUserNetwork(userId: String?, streamId: String?, quality: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(quality)),
                this, patchRedirect, false, 24073).isSupported) {
            return
        }
        engineHandler?.onUserNetwork(userId, streamId, quality)
    }

    override fun onTokenExpired(token: String?) {
        // The expired token is only relayed; no renewal happens in this class.
        if (PatchProxy.proxy(arrayOf<Any?>(token),
                this, patchRedirect, false, 24074).isSupported) {
            return
        }
        engineHandler?.onTokenExpired(token)
    }

    override fun onUserLatency(userId: String?, streamId: String?, latency: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(latency)),
                this, patchRedirect, false, 24075).isSupported) {
            return
        }
        engineHandler?.onUserLatency(userId, streamId, latency)
    }

    override fun onUserLoss(userId: String?, streamId: String?, lost: Int, total: Int) {
        // lost and total are forwarded as two counts, and no ratio is computed here. A loss of 5
        // out of 200 packets reaches the handler as 5 and 200, not as 2.5 percent.
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(lost), Integer.valueOf(total)),
                this, patchRedirect, false, 24076).isSupported) {
            return
        }
        engineHandler?.onUserLoss(userId, streamId, lost, total)
    }

    override fun onJsonMessage(message: String?, json: JSONObject?) {
        // Both the raw message string and the JSONObject are forwarded as received, and neither is
        // derived from the other in this method.
        if (PatchProxy.proxy(arrayOf<Any?>(message, json),
                this, patchRedirect, false, 24077).isSupported) {
            return
        }
        engineHandler?.onJsonMessage(message, json)
    }

    override fun onUserMirror(userId: String?, streamId: String?, mirrorMode: Int, width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(mirrorMode), Integer.valueOf(width),
                Integer.valueOf(height)),
                this, patchRedirect, false, 24078).isSupported) {
            return
        }
        engineHandler?.onUserMirror(userId, streamId, mirrorMode, width, height)
    }

    override fun onUserScreenShare(userId: String?, streamId: String?, sharing: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, (if (sharing) 1 else 0).toByte()),
                this, patchRedirect, false, 24079).isSupported) {
            return
        }
        engineHandler?.onUserScreenShare(userId, streamId, sharing)
    }

    override fun onUserJitter(userId: String?, streamId: String?, jitter: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(jitter)),
                this, patchRedirect, false, 24080).isSupported) {
            return
        }
        engineHandler?.onUserJitter(userId, streamId, jitter)
    }

    override fun onUserBuffer(userId: String?, streamId: String?, bufferSize: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, Integer.valueOf(bufferSize)),
                this, patchRedirect, false, 24081).isSupported) {
            return
        }
        engineHandler?.onUserBuffer(userId, streamId, bufferSize)
    }

    override fun onUserRender(userId: String?, streamId: String?, rendering: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(userId, streamId, (if (rendering) 1 else 0).toByte()),
                this, patchRedirect, false, 24082).isSupported) {
            return
        }
        engineHandler?.onUserRender(userId, streamId, rendering)
    }

    override fun onVolumeChanged(volume: Int, maxVolume: Int, ratio: Float) {
        // ratio is a Float and enters the array autoboxed as a Float, next to the two
        // Integer-boxed ints.
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(volume), Integer.valueOf(maxVolume), ratio),
                this, patchRedirect, false, 24083).isSupported) {
            return
        }
        engineHandler?.onVolumeChanged(volume, maxVolume, ratio)
    }

    override fun onDone() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 24084).isSupported) {
            return
        }
        engineHandler?.onDone()
    }

    override fun onStatusChanged(status: Int, reason: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(status), Integer.valueOf(reason)),
                this, patchRedirect, false, 24085).isSupported) {
            return
        }
        engineHandler?.onStatusChanged(status, reason)
    }

    override fun onDetectResult(result: IClassroomOnerEngineHandler.DetectResult?) {
        if (PatchProxy.proxy(arrayOf<Any?>(result),
                this, patchRedirect, false, 24086).isSupported) {
            return
        }
        engineHandler?.onDetectResult(result)
    }

    override
    fun onVideoSize(userId: String?, uid: Int, width: Int, height: Int) {
        // Here the ints are autoboxed by Kotlin instead of through Integer.valueOf. Either way,
        // the array holds Integer objects in argument order.
        if (PatchProxy.proxy(arrayOf<Any?>(userId, uid, width, height), this,
                        patchRedirect, false, 24087).isSupported
        ) {
            return
        }
        engineHandler?.onVideoSize(userId, uid, width, height)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This is the single downstream target for every callback. It is null until setEngineHandler
     * is called, and again whenever that method is given null.
     */
    private var engineHandler: IClassroomOnerEngineHandler? = null

    /**
     * Replaces the target outright with no chaining, so later callbacks go only to the new
     * handler, and passing null silences all forwarding. Unlike the callbacks, this setter does
     * not pass through the patch gate.
     */
    override fun setEngineHandler(handler: IClassroomOnerEngineHandler?) {
        engineHandler = handler
    }

}
