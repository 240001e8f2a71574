/*
 * Adapts the IOnerSDKProxy interface onto an OnerEngine that a subclass supplies through
 * getOnerEngine(). Most interface calls either go straight to the engine or pass through open
 * helpers ending in "2", which turn classroom enums, canvases and listeners into engine types; a
 * null argument is passed on as null. Room-scoped operations are left abstract for subclasses. The
 * only state kept here is the last joined room id: joinChannel sets it, destroyEngine clears it,
 * and the connection, status and token methods read it instead of asking the engine. Several
 * interface methods do nothing or return fixed codes.
 */
package com.edu.classroom

import android.content.Context
import android.view.TextureView
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.IOnerSDKProxy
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
import com.ss.video.rtc.oner.OnerEngine
import com.ss.video.rtc.oner.data.OnerEngineData
import org.json.JSONObject

/**
 * Subclasses supply the engine, engine start-up, room creation and the per-room operations;
 * everything else is implemented here on top of those.
 */
abstract class AbstractOnerSdkProxy : IOnerSDKProxy {

    /**
     * Each helper below calls this on every use, and no engine reference is cached in this class.
     */
    abstract fun getOnerEngine(): OnerEngine

    /** the room joined last, as the engine was asked to join it */
    private var channelId: String? = null

    /**
     * initialize returns whatever this returns, unchanged.
     */
    abstract fun startEngine(
        context: Context,
        appId: String?,
        handler: IClassroomOnerEngineHandler?,
        mode: ClassroomOnerDefines.EnvironmentMode
    ): Any

    abstract fun createRtcRoom(roomId: String?, userId: String?, token: String?): OnerEngineListener?

    abstract fun setClientRole(roomId: String, role: ClassroomOnerDefines.ClientRole?): Int

    /**
     * The interface overload below passes "" here when its roomId is null.
     */
    abstract fun joinChannel(roomId: String, token: String?): Int

    abstract fun setupRemoteVideo(roomId: String, canvas: VideoCanvas2?): Int

    abstract fun muteAllRemoteAudioStreams(roomId: String, mute: Boolean): Int

    abstract fun muteAllRemoteVideoStreams(roomId: String, mute: Boolean): Int

    override fun initialize(
        context: Context,
        appId: String?,
        handler: IClassroomOnerEngineHandler?,
        mode: ClassroomOnerDefines.EnvironmentMode
    ): Any? = startEngine(context, appId, handler, mode)

    override fun createEngineListener(roomId: String?, appId: String?, uid: String?): OnerEngineListener? =
        createRtcRoom(roomId, uid, appId)

    override fun destroy() = destroyEngine()

    /**
     * The id is stored before the engine is asked to join, so it is kept even if the join result
     * is an error. For example, joinChannel(t, null, u) leaves channelId null while the engine is
     * asked to join "".
     */
    override fun joinChannel(token: String?, roomId: String?, uid: String?): Int {
        channelId = roomId
        return joinChannel(roomId ?: "", token)
    }

    override fun getChannelId(): String? = channelId

    override fun getVersion(): String? = getSdkVersion2()

    override fun setLogLevel(level: Int) {
        // level is used as an index into the engine's LogFilter values, so it must be between 0
        // and that enum's size minus one. Any other value throws ArrayIndexOutOfBoundsException.
        getOnerEngine().setLogFilter(OnerDefines.LogFilter.values()[level])
    }

    override fun setToken(token: String?) {
        // This only takes effect after a join. It re-creates the room for the stored id with the
        // new token and a null user id, through setChannelInfo and createRtcRoom.
        channelId?.let { setChannelInfo(it, token, null) }
    }

    /**
     * These flags only switch audio or video on. Switching them off goes through setEnableAudio
     * and setEnableVideo.
     */
    override fun setEnabledModules(audio: Boolean, v: Boolean, av: Boolean, sharing: Boolean) {
        if (audio) enableAudio2()
        if (v) enableVideo2()
    }

    override fun setChannelProfile(profile: ClassroomOnerDefines.ChannelProfile?): Int = setChannelProfile2(profile)

    override fun setVideoConfig(width: Int, height: Int, fps: Int, mode: Int, strategy: ClassroomOnerResolutionStrategy?): Int =
        setVideoResolution2(width, height, fps, mode, strategy)

    /** The engine has no crop region: nothing is done. */
    override fun setCropRegion(x: Int, y: Int, w: Int, h: Int) {
    }

    override fun setMirrorMode(mode: ClassroomOnerDefines.MirrorMode?): Int = setLocalVideoMirrorMode2(mode)

    /**
     * The frame rate is fixed at 15 and minBitRate at 0, with no resolution strategy.
     * setVideoEncoder uses the same call with a caller-given frame rate.
     */
    override fun setDimensions(width: Int, height: Int): Int = setVideoResolution2(width, height, 15, 0, null)

    override fun setVideoEncoder(width: Int, height: Int, framerate: Int) {
        setVideoResolution2(width, height, framerate, 0, null)
    }

    override fun enableLocalAudio(enabled: Boolean): Int {
        // The engine call's result is not read, so this always reports 0.
        enableLocalAudio2(enabled)
        return 0
    }

    override fun muteRemoteAudio(roomId: String, mute: Boolean): Int = muteAllRemoteAudioStreams(roomId, mute)

    override fun setAudioProfile(profile: ClassroomOnerAudioProfile?, scenario: ClassroomOnerAudioScenario?): Int =
        setAudioProfile2(profile, scenario)

    override fun setEnableAudio(enabled: Boolean) {
        // Enabling goes through the overridable helper, while disabling calls the engine directly.
        if (enabled) enableAudio2() else getOnerEngine().disableAudio()
    }

    override fun setAudioFrameListener(listener: AudioFrameListener?): Int = setMediaMetadataObserver2(listener)

    /** The engine has no per-call playout delay: nothing is done. */
    override fun setAudioDelay(userDelay: Long) {
    }

    override fun setUserRole(id: String, role: ClassroomOnerDefines.ClientRole?): Int = setClientRole(id, role)

    override fun setRemoteUserPriority(roomId: String?, priority: ClassroomOnerDefines.OnerRemoteUserPriority): Int =
        setRemoteUserPriority2(roomId, priority)

    override fun setEnableBroadcast(enabled: Boolean) {
        // true selects live broadcasting and false selects communication. The helper's return code
        // is dropped.
        setChannelProfile2(if (enabled) ClassroomOnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING
            else ClassroomOnerDefines.ChannelProfile.CHANNEL_PROFILE_COMMUNICATION)
    }

    override fun setSpeakerphone(speaker: Boolean) {
        getOnerEngine().setEnableSpeakerphone(speaker)
    }

    override fun setRemoteMute(roomId: String, uid: String?, mute: Boolean): Int = muteRemoteAudioStream(roomId, uid, mute)

    /** The engine publishes only the local user's streams, so another user's publishing is not set: -1. */
    override fun setRemotePublish(roomId: String, uid: String?, flag: Boolean): Int = -1

    /** The engine has no per-user playback volume: -1, nothing is set. */
    override fun setUserVolume(roomId: String, uid: String?, wanted: Int): Int = -1

    /**
     * The pair is wrapped as a one-key JSON object, so setOption("a", "b") sends {"a":"b"}. With a
     * null value, org.json drops the key, so "{}" is sent.
     */
    override fun setOption(key: String, value: String?): Int = setParameters2(JSONObject().put(key, value).toString())

    /** The engine does not record: nothing is done. */
    override fun setRecordPath(path: String) {
    }

    override fun getRoleConfig(role: String): OnerRoleConfig = newRoomStats(role)

    override fun getDeviceConfig(): OnerDeviceConfig = getLocalUserInfo2()

    /**
     * Returns 1 only for the id last passed to joinChannel. For example, after joining "r1",
     * getStatus("r1") is 1 and getStatus("r2") is 0, and a null id always gives 0.
     */
    override fun getStatus(roomId: String?): Int = if (roomId != null && roomId == channelId) 1 else 0

    /**
     * This reflects only whether a room id is stored, not the engine's real link state. It stays 1
     * until destroyEngine clears the id.
     */
    override fun getConnectionState(): Int = if (channelId != null) 1 else 0

    /**
     * A fixed 0 for any uid.
     */
    override fun getRemoteState(uid: String): Int = 0

    override fun getPlayState(roomId: String): Int = getStatus(roomId)

    override fun setEnableVideo(enable: Boolean) {
        if (enable) enableVideo2() else getOnerEngine().disableVideo()
    }

    override fun setSubscribeFallbackOptions(options: ClassroomOnerDefines.OnerSubscribeFallbackOptions): Int =
        setRemoteSubscribeFallbackOption2(options)

    override fun setLocalMute(mute: Boolean): Int {
        muteLocalAudioStream2(mute)
        return 0
    }

    override fun setLocalVideoCanvas(canvas: VideoCanvas2?): Int = setupLocalVideo2(canvas)

    override fun enableLocalVideo(enable: Boolean): Int = enableLocalVideo2(enable)

    override fun setRemoteCanvas(roomId: String, canvas: VideoCanvas2?): Int = setupRemoteVideo(roomId, canvas)

    override fun bindCanvas(roomId: String, canvas: VideoCanvas2?): Int = setupRemoteVideo(roomId, canvas)

    override fun muteRemoteVideo(roomId: String, mute: Boolean): Int = muteAllRemoteVideoStreams(roomId, mute)

    /**
     * A null room id becomes "", and a null canvas is passed so the subclass unbinds the remote
     * view.
     */
    override fun removeRemoteView(roomId: String?): Int = setupRemoteVideo(roomId ?: "", null)

    /**
     * Audio is muted first, then video. Only the video call's code is returned, so an audio
     * failure is not reported.
     */
    override fun stopRemoteStream(roomId: String): Int {
        muteAllRemoteAudioStreams(roomId, true)
        return muteAllRemoteVideoStreams(roomId, true)
    }

    override fun startPreview() = startPreview2()

    override fun stopPreview() {
        getOnerEngine().stopPreview()
    }

    override fun stopCapture() {
        // Capture is stopped by disabling local video. The engine's return code is dropped.
        enableLocalVideo2(false)
    }

    /**
     * Like getConnectionState, this is derived from the stored room id alone.
     */
    override fun isConnected(): Boolean = channelId != null

    /** The engine does not record: nothing is done. */
    override fun stopRecording() {
    }

    override fun createTextureView(context: Context?): TextureView? = createTextureRenderView2(context)

    override fun setBusinessId(bid: String): Int = setBusinessId2(bid)

    override fun setParameters(parameters: String?): Int = setParameters2(parameters)

    /** The engine has no background-audio switch (its audio keeps running in the background): nothing is done. */
    override fun enableBackgroundAudio(enable: Boolean) {
    }

    /** The engine keeps no cache folder: nothing is done. */
    override fun setCacheDir(path: String?) {
    }

    override fun setVolumeIndication(interval: Int, smooth: Int): Int = enableAudioVolumeIndication2(interval, smooth)

    override fun setChannelInfo(roomId: String, token: String?, uid: String?) {
        // Each call creates a room through the subclass and ignores the listener it returns.
        createRtcRoom(roomId, uid, token)
    }

    override fun prepareChannel(uid: String?, roomId: String, extraInfo: String?) {
        // Only extraInfo reaches the engine, as its extra-info argument, with config and app id
        // null. When extraInfo is null, nothing happens; uid and roomId are not read.
        if (extraInfo != null) configureEngine2(extraInfo, null, null)
    }

    override fun muteLocalVideoStream(mute: Boolean): Int = muteLocalVideoStream2(mute)

    override fun setEffectModel(effectHandle: Long) = initVideoEffectWithHandle2(effectHandle)

    override fun setEffect(effect: Int) = startVideoEffectHandDetect2(effect)

    override fun resetEffect() = stopVideoEffectHandDetect2()

    override fun switchCamera(): Int = switchCamera2()

    override fun enableSendDualStream(enable: Boolean) = enableSendDualStream2(enable)

    override fun setVideoLowStreamResolution(width: Int, height: Int, frameRate: Int, minBitRate: Int) =
        setVideoLowStreamResolution2(width, height, frameRate, minBitRate)

    /**
     * The engine is destroyed through its static destroy, not through getOnerEngine(). The stored
     * id is then cleared, so isConnected, getStatus and setToken behave as if no room had been
     * joined.
     */
    open fun destroyEngine() {
        OnerEngine.destroy()
        channelId = null
    }

    open fun configureEngine2(extraInfoStr: String?, configStr: String?, appId: String?): Int {
        return getOnerEngine().configureEngine(extraInfoStr, configStr, appId)
    }

    open fun setChannelProfile2(profile: ClassroomOnerDefines.ChannelProfile?): Int {
        // A null profile is passed to the engine as null rather than as a default.
        return getOnerEngine().setChannelProfile(profile?.convertToChannelProfile())
    }

    open fun setVideoResolution2(
        width: Int, height: Int, frameRate: Int, minBitRate: Int,
        resolutionStrategy: ClassroomOnerResolutionStrategy?
    ): Int {
        // minBitRate is passed positionally. setVideoConfig fills it with its mode argument, and
        // the other callers here pass 0. A null strategy reaches the engine as null.
        return getOnerEngine().setVideoResolution(
                width,
                height,
                frameRate,
                minBitRate,
                resolutionStrategy?.let { it.convertToOnerDegradationPrefer() }
        )
    }

    open fun enableSendDualStream2(enable: Boolean) {
        getOnerEngine().enableSendDualStream(enable)
    }

    open fun enableRecvDualStream2(enable: Boolean) {
        getOnerEngine().enableRecvDualStream(enable)
    }


    open fun setVideoLowStreamResolution2(width: Int, height: Int, frameRate: Int, minBitRate: Int) {
        getOnerEngine().setVideoLowStreamResolution(width, height, frameRate, minBitRate)
    }

    open fun setAudioProfile2(profile: ClassroomOnerAudioProfile?, scenario: ClassroomOnerAudioScenario?): Int {
        return getOnerEngine().setAudioProfile(
                profile?.convertToOnerAudioProfile(),
                scenario?.convertToOnerAudioScenario()
        )
    }

    open fun getSdkVersion2(): String? {
        return getOnerEngine().sdkVersion
    }

    open fun setLogFile2(filePath: String?) {
        getOnerEngine().setLogFile(filePath)
    }


    open fun enableVideo2() {
        getOnerEngine().enableVideo()
    }

    open fun setupLocalVideo2(canvas: VideoCanvas2?): Int {
        // The classroom canvas is turned into the engine's canvas type; a null canvas stays null.
        return getOnerEngine().setupLocalVideo(canvas?.convertToOnerVideoCanvas())
    }

    /**
     * Only the canvas is passed on, and roomId is not sent to the engine.
     */
    open fun setupRemoteScreen2(roomId: String, canvas: VideoCanvas2?): Int {
        return getOnerEngine().setupRemoteScreen(canvas?.convertToOnerVideoCanvas())
    }

    open fun createTextureRenderView2(paramContext: Context?): TextureView? {
        return getOnerEngine().createTextureRenderView(paramContext)
    }


    open fun enableAudio2() {
        getOnerEngine().enableAudio()
    }

    open fun enableLocalAudio2(enabled: Boolean) {
        getOnerEngine().enableLocalAudio(enabled)
    }

    open fun muteLocalAudioStream2(mute: Boolean) {
        getOnerEngine().muteLocalAudioStream(mute)
    }

    open fun enableAudioVolumeIndication2(intervalMS: Int, smooth: Int): Int {
        return getOnerEngine().enableAudioVolumeIndication(intervalMS, smooth)
    }



    open fun startPreview2() {
        getOnerEngine().startPreview()
    }

    open fun startPreviewWithSize(width: Int, height: Int, frameRate: Int) {
        // Unlike startPreview2, this asks the engine for a given size and frame rate.
        getOnerEngine().startPreview(width, height, frameRate)
    }

    open fun enableLocalVideo2(enabled: Boolean): Int {
        return getOnerEngine().enableLocalVideo(enabled)
    }


    open fun muteLocalVideoStream2(mute: Boolean): Int {
        return getOnerEngine().muteLocalVideoStream(mute)
    }

    open fun setDefaultAudioRouteToSpeakerphone(defaultToSpeaker: Boolean): Int {
        return getOnerEngine().setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker)
    }

    open fun setExternalVideoSource2(
        enabled: Boolean,
        useTexture: Boolean,
        pushMode: Boolean,
        encoderOutput: Boolean
    ) {
        getOnerEngine().setExternalVideoSource(enabled, useTexture, pushMode, encoderOutput)
    }

    open fun setLocalVideoMirrorMode2(mirrorMode: ClassroomOnerDefines.MirrorMode?): Int {
        return getOnerEngine().setLocalVideoMirrorMode(mirrorMode?.convertTo())
    }

    open fun switchCamera2(): Int {
        return getOnerEngine().switchCamera()
    }

    open fun setParameters2(parameters: String?): Int {
        return getOnerEngine().setParameters(parameters)
    }

    open fun setRemoteSubscribeFallbackOption2(option: ClassroomOnerDefines.OnerSubscribeFallbackOptions): Int {
        return getOnerEngine().setRemoteSubscribeFallbackOption(option.convertToOnerSubscribeFallbackOptions())
    }

    open fun setRemoteUserPriority2(
        streamId: String?,
        priority: ClassroomOnerDefines.OnerRemoteUserPriority
    ): Int {
        return getOnerEngine().setRemoteUserPriority(streamId, priority.convertToOnerRemoteUserPriority())
    }

    open fun setDeviceId(deviceId: String?): Int {
        // The id is written into the engine's shared OnerEngineData instance rather than through
        // getOnerEngine(), and 0 is always returned.
        OnerEngineData.instance().deviceId = deviceId

        return 0
    }

    open fun setMediaMetadataObserver2(observer: AudioFrameListener?): Int {
        // The audio frame listener is converted into the engine's metadata observer type before it
        // is registered; null clears it as null.
        return getOnerEngine().setMediaMetadataObserver(observer?.convertToOnerClassroomIOnerMetadataObserver())
    }

    open fun initVideoEffectWithHandle2(effectHandle: Long) {
        getOnerEngine().initVideoEffectWithHandle(effectHandle)
    }


    open fun startVideoEffectHandDetect2(width: Int) {
        getOnerEngine().startVideoEffectHandDetect(width)
    }

    open fun stopVideoEffectHandDetect2() {
        getOnerEngine().stopVideoEffectHandDetect()
    }
    open fun setBusinessId2(bid: String): Int {
        return getOnerEngine().setBusinessId(bid)
    }

    open fun getLocalUserInfo2(): OnerDeviceConfig {
        // The engine's local user info is converted into the classroom device config type.
        return getOnerEngine().localUserInfo.convertToClassroomOnerUserInfo()
    }

    open fun newRoomStats(roomId: String): OnerRoleConfig {
        // Returns a new default OnerRoleConfig on each call, and roomId is not read. Subclasses
        // can override this to fill it in.
        return OnerRoleConfig()
    }
}
