package com.edu.classroom

import android.content.Context
import android.view.TextureView
import com.edu.classroom.compat.IOnerSDKProxy
import com.edu.classroom.compat.oner.AudioFrameListener
import com.edu.classroom.compat.oner.ClassroomOnerAudioProfile
import com.edu.classroom.compat.oner.ClassroomOnerAudioScenario
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.compat.oner.ClassroomOnerResolutionStrategy
import com.edu.classroom.compat.oner.OnerDeviceConfig
import com.edu.classroom.compat.oner.OnerRoleConfig
import com.edu.classroom.compat.oner.VideoCanvas2
import com.ss.video.rtc.oner.OnerEngine
import com.ss.video.rtc.oner.data.OnerEngineData

/**
 * Forwards each IOnerSDKProxy call to the engine from getOnerEngine(), mapping classroom types to
 * engine types. A null nullable argument is passed on as null, not converted.
 */
abstract class AbstractOnerSdkProxy : IOnerSDKProxy {

    /**
     * Called on every forwarded call. The subclass decides which engine instance backs this proxy.
     */
    abstract fun getOnerEngine(): OnerEngine

    /**
     * Uses the static OnerEngine.destroy() instead of getOnerEngine(), so no instance has to be
     * fetched to tear down.
     */
    override fun destroyEngine() {
        OnerEngine.destroy()
    }

    override fun configureEngine2(extraInfoStr: String?, configStr: String?, appId: String?): Int {
        return getOnerEngine().configureEngine(extraInfoStr, configStr, appId)
    }

    override fun setChannelProfile2(profile: ClassroomOnerDefines.ChannelProfile?): Int {
        return getOnerEngine().setChannelProfile(profile?.convertToChannelProfile())
    }

    override fun setVideoResolution2(
        width: Int, height: Int, frameRate: Int, minBitRate: Int,
        resolutionStrategy: ClassroomOnerResolutionStrategy?
    ): Int {
        return getOnerEngine().setVideoResolution(
                width,
                height,
                frameRate,
                minBitRate,
                resolutionStrategy?.let { it.convertToOnerDegradationPrefer() }
        )
    }

    override fun enableSendDualStream2(enable: Boolean) {
        getOnerEngine().enableSendDualStream(enable)
    }

    override fun enableRecvDualStream2(enable: Boolean) {
        getOnerEngine().enableRecvDualStream(enable)
    }


    override fun setVideoLowStreamResolution2(width: Int, height: Int, frameRate: Int, minBitRate: Int) {
        getOnerEngine().setVideoLowStreamResolution(width, height, frameRate, minBitRate)
    }

    override fun setAudioProfile2(profile: ClassroomOnerAudioProfile?, scenario: ClassroomOnerAudioScenario?): Int {
        return getOnerEngine().setAudioProfile(
                profile?.convertToOnerAudioProfile(),
                scenario?.convertToOnerAudioScenario()
        )
    }

    override fun getSdkVersion2(): String? {
        return getOnerEngine().sdkVersion
    }

    override fun setLogFile2(filePath: String?) {
        getOnerEngine().setLogFile(filePath)
    }


    override fun enableVideo2() {
        getOnerEngine().enableVideo()
    }

    override fun setupLocalVideo2(canvas: VideoCanvas2?): Int {
        return getOnerEngine().setupLocalVideo(canvas?.convertToOnerVideoCanvas())
    }

    /**
     * roomId is not used. The canvas goes to the engine whatever room is passed.
     */
    override fun setupRemoteScreen2(roomId: String, canvas: VideoCanvas2?): Int {
        return getOnerEngine().setupRemoteScreen(canvas?.convertToOnerVideoCanvas())
    }

    override fun createTextureRenderView2(paramContext: Context?): TextureView? {
        return getOnerEngine().createTextureRenderView(paramContext)
    }


    override fun enableAudio2() {
        getOnerEngine().enableAudio()
    }

    override fun enableLocalAudio2(enabled: Boolean) {
        getOnerEngine().enableLocalAudio(enabled)
    }

    override fun muteLocalAudioStream2(mute: Boolean) {
        getOnerEngine().muteLocalAudioStream(mute)
    }

    override fun enableAudioVolumeIndication2(intervalMS: Int, smooth: Int): Int {
        return getOnerEngine().enableAudioVolumeIndication(intervalMS, smooth)
    }



    override fun startPreview2() {
        getOnerEngine().startPreview()
    }

    override fun startPreviewWithSize(width: Int, height: Int, frameRate: Int) {
        getOnerEngine().startPreview(width, height, frameRate)
    }

    override fun enableLocalVideo2(enabled: Boolean): Int {
        return getOnerEngine().enableLocalVideo(enabled)
    }


    override fun muteLocalVideoStream2(mute: Boolean): Int {
        return getOnerEngine().muteLocalVideoStream(mute)
    }

    override fun setDefaultAudioRouteToSpeakerphone(defaultToSpeaker: Boolean): Int {
        return getOnerEngine().setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker)
    }

    override fun setExternalVideoSource2(
        enabled: Boolean,
        useTexture: Boolean,
        pushMode: Boolean,
        encoderOutput: Boolean
    ) {
        getOnerEngine().setExternalVideoSource(enabled, useTexture, pushMode, encoderOutput)
    }

    override fun setLocalVideoMirrorMode2(mirrorMode: ClassroomOnerDefines.MirrorMode?): Int {
        return getOnerEngine().setLocalVideoMirrorMode(mirrorMode?.convertTo())
    }

    override fun switchCamera2(): Int {
        return getOnerEngine().switchCamera()
    }

    override fun setParameters2(parameters: String?): Int {
        return getOnerEngine().setParameters(parameters)
    }

    /**
     * option is non-null, so it is always converted before being passed on.
     */
    override fun setRemoteSubscribeFallbackOption2(option: ClassroomOnerDefines.OnerSubscribeFallbackOptions): Int {
        return getOnerEngine().setRemoteSubscribeFallbackOption(option.convertToOnerSubscribeFallbackOptions())
    }

    override fun setRemoteUserPriority2(
        streamId: String?,
        priority: ClassroomOnerDefines.OnerRemoteUserPriority
    ): Int {
        return getOnerEngine().setRemoteUserPriority(streamId, priority.convertToOnerRemoteUserPriority())
    }

    /**
     * Writes to the shared OnerEngineData instance, not to the engine. It returns 0 whatever
     * happens.
     */
    override fun setDeviceId(deviceId: String?): Int {
        OnerEngineData.instance().deviceId = deviceId

        return 0
    }

    override fun setMediaMetadataObserver2(observer: AudioFrameListener?): Int {
        return getOnerEngine().setMediaMetadataObserver(observer?.convertToOnerClassroomIOnerMetadataObserver())
    }

    override fun initVideoEffectWithHandle2(effectHandle: Long) {
        getOnerEngine().initVideoEffectWithHandle(effectHandle)
    }


    override fun startVideoEffectHandDetect2(width: Int) {
        getOnerEngine().startVideoEffectHandDetect(width)
    }

    override fun stopVideoEffectHandDetect2() {
        getOnerEngine().stopVideoEffectHandDetect()
    }
    override fun setBusinessId2(bid: String): Int {
        return getOnerEngine().setBusinessId(bid)
    }

    /**
     * Converts the engine's local user info into the classroom type on every call. Nothing is
     * cached.
     */
    override fun getLocalUserInfo2(): OnerDeviceConfig {
        return getOnerEngine().localUserInfo.convertToClassroomOnerUserInfo()
    }

    /**
     * roomId is ignored. Each call returns a new default OnerRoleConfig.
     */
    override fun newRoomStats(roomId: String): OnerRoleConfig {
        return OnerRoleConfig()
    }
}
