/*
 * Declares the engine operations that classroom code calls through one proxy object, grouped into
 * setup, audio, stream, and room and effect calls. OnerSdkProvider loads an implementation with
 * ServiceLoader and calls initialize with the context, app id, callback handler and environment
 * mode. It then hands the same proxy out until releaseSdkProxy calls destroy. initialize is the
 * only member that takes an IClassroomOnerEngineHandler. Most calls return an Int whose meaning
 * the interface leaves to the implementation.
 */
package com.edu.classroom.compat

import android.content.Context
import android.view.TextureView
import com.edu.classroom.compat.oner.AudioFrameListener
import com.edu.classroom.compat.oner.ClassroomOnerAudioProfile
import com.edu.classroom.compat.oner.ClassroomOnerAudioScenario
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.compat.oner.ClassroomOnerResolutionStrategy
import com.edu.classroom.compat.oner.OnerDeviceConfig
import com.edu.classroom.compat.oner.OnerRoleConfig
import com.edu.classroom.compat.oner.VideoCanvas2

/**
 * Implementations are created by ServiceLoader, so each one needs a public no-argument constructor
 * and a provider-configuration entry under META-INF/services that names it.
 */
interface IOnerSDKProxy {

    /**
     * OnerSdkProvider calls this once, right after loading the implementation, and discards the
     * returned value.
     */
    fun initialize(
        context: Context,
        appId: String?,
        handler: IClassroomOnerEngineHandler?,
        mode: ClassroomOnerDefines.EnvironmentMode
    ): Any?

    fun createEngineListener(roomId: String?, appId: String?, uid: String?): OnerEngineListener?

    fun destroy()

    /** the host app's properties, handed to the engine before it is used */
    fun setAppInfo(appInfo: com.edu.classroom.base.appproperty.AppConfig2) {}

    /**
     * roomId and uid are strings here, matching the String? ids that the handler callbacks
     * receive.
     */
    fun joinChannel(token: String?, roomId: String?, uid: String?): Int

    fun getVersion(): String?

    fun setLogLevel(level: Int)

    fun setToken(token: String?)

    fun setEnabledModules(audio: Boolean, v: Boolean, av: Boolean, sharing: Boolean)

    fun setChannelProfile(profile: ClassroomOnerDefines.ChannelProfile?): Int

    fun setVideoConfig(
        width: Int,
        height: Int,
        fps: Int,
        mode: Int,
        strategy: ClassroomOnerResolutionStrategy?
    ): Int

    fun setCropRegion(x: Int, y: Int, w: Int, h: Int)

    fun setMirrorMode(mode: ClassroomOnerDefines.MirrorMode?): Int

    fun setDimensions(width: Int, height: Int): Int

    /**
     * Returns nothing, unlike setVideoConfig, so callers get no status from it.
     */
    fun setVideoEncoder(width: Int, height: Int, framerate: Int)


    /************************ Audio ************************/

    fun enableLocalAudio(enabled: Boolean): Int

    /**
     * muteRemoteAudio and muteRemoteVideo take only a room id, while muteRemoteAudioStream and
     * muteRemoteVideoStream below also take a user id.
     */
    fun muteRemoteAudio(roomId: String, mute: Boolean): Int

    fun setAudioProfile(profile: ClassroomOnerAudioProfile?, scenario: ClassroomOnerAudioScenario?): Int

    fun setEnableAudio(enabled: Boolean)

    fun setAudioFrameListener(listener: AudioFrameListener?): Int

    fun setAudioDelay(userDelay: Long)

    fun setUserRole(id: String, role: ClassroomOnerDefines.ClientRole?): Int

    fun setRemoteUserPriority(roomId: String?, priority: ClassroomOnerDefines.OnerRemoteUserPriority): Int

    fun setEnableBroadcast(enabled: Boolean)

    fun setSpeakerphone(speaker: Boolean)

    fun setRemoteMute(roomId: String, uid: String?, mute: Boolean): Int

    fun setRemotePublish(roomId: String, uid: String?, flag: Boolean): Int

    fun setUserVolume(roomId: String, uid: String?, wanted: Int): Int

    fun setOption(key: String, value: String?): Int

    fun setRecordPath(path: String)

    /**
     * getRoleConfig and getDeviceConfig return non-null types, so an implementation must always
     * return an object.
     */
    fun getRoleConfig(role: String): OnerRoleConfig

    fun getDeviceConfig(): OnerDeviceConfig

    fun getStatus(roomId: String?): Int

    /**
     * The three state getters are keyed differently: connection state takes no key, remote state
     * takes a uid, and play state takes a room id.
     */
    fun getConnectionState(): Int
    fun getRemoteState(uid: String): Int
    fun getPlayState(roomId: String): Int

    /************************ Stream *********************/

    fun setEnableVideo(enable: Boolean)

    fun setSubscribeFallbackOptions(options: ClassroomOnerDefines.OnerSubscribeFallbackOptions): Int

    fun setLocalMute(mute: Boolean): Int

    fun setLocalVideoCanvas(canvas: VideoCanvas2?): Int

    fun enableLocalVideo(enable: Boolean): Int

    fun setRemoteCanvas(roomId: String, canvas: VideoCanvas2?): Int

    fun bindCanvas(roomId: String, canvas: VideoCanvas2?): Int

    fun muteRemoteVideo(roomId: String, mute: Boolean): Int

    fun removeRemoteView(roomId: String?): Int

    fun stopRemoteStream(roomId: String): Int

    fun startPreview()

    fun stopPreview()

    fun stopCapture()

    fun isConnected(): Boolean

    fun stopRecording()

    fun createTextureView(context: Context?): TextureView?

    /************************ Rooms, effects and the engine's own settings *********************/

    fun isMultiRoomMode(): Boolean

    fun setBusinessId(bid: String): Int

    fun setParameters(parameters: String?): Int

    fun enableBackgroundAudio(enable: Boolean)

    fun setCacheDir(path: String?)

    fun setVolumeIndication(interval: Int, smooth: Int): Int

    /** hands the room's token and user to the engine before the room is joined */
    fun setChannelInfo(roomId: String, token: String?, uid: String?)

    /**
     * Takes the user id first and the room id second, the reverse of the order in setChannelInfo,
     * so check the argument order when calling it.
     */
    fun prepareChannel(uid: String?, roomId: String, extraInfo: String?)

    fun getChannelId(): String?

    fun leaveRoom(roomId: String)

    fun publish(roomId: String): Int

    fun unpublish(roomId: String): Int

    fun muteLocalVideoStream(mute: Boolean): Int

    fun muteRemoteAudioStream(roomId: String, userId: String?, mute: Boolean): Int

    fun muteRemoteVideoStream(roomId: String, userId: String?, mute: Boolean): Int

    fun setRemoteVideoStreamType(roomId: String, userId: String?, streamType: Int): Int

    fun setEffectModel(effectHandle: Long)

    fun setEffect(effect: Int)

    fun resetEffect()

    fun switchCamera(): Int

    fun enableSendDualStream(enable: Boolean)

    fun setVideoLowStreamResolution(width: Int, height: Int, frameRate: Int, minBitRate: Int)
}
