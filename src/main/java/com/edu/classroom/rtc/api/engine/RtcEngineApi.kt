/*
 * Declares the operations a classroom needs from an RTC engine: joining and leaving rooms,
 * publishing and previewing the local camera and microphone, controlling remote users' audio,
 * video and volume, encoder settings, and teardown. Events come back through the listeners given
 * to setEngineListener, which accepts null, and setRtcListener. Room-scoped calls take a room id,
 * and several accept it as null.
 */
package com.edu.classroom.rtc.api.engine

import android.view.TextureView
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.compat.oner.OnerDeviceConfig
import com.edu.classroom.compat.oner.OnerRoleConfig
import com.edu.classroom.rtc.api.ClassroomOnerStrategy
import com.edu.classroom.rtc.api.RtcEngineListener
import com.edu.classroom.rtc.api.RtcRoomListener
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.rtc.api.entity.ClientRole

/**
 * The classroom's RTC engine as RoomRtcManager drives it: one per classroom, created for the room
 * info's app id and business id. The members are those the engines override and the manager calls.
 */
interface RtcEngineApi {
    /**
     * Streams are keyed by string, and the result may be null.
     */
    fun getRoomStreams(roomId: String?): Map<String, UserStream>?
    fun getAllStreams(): Map<String, Map<String, UserStream>>?
    fun setEngineListener(listener: RtcEngineListener?)
    fun setRtcListener(listener: RtcRoomListener)
    fun setRtcChannelInfo(roomId: String, token: String?, info: String?)
    /**
     * The Boolean result reports whether the join was accepted.
     */
    fun joinRoom(roomId: String, userId: String?, token: String?, extraInfo: String?): Boolean
    fun leaveRoom()
    fun isEngineConnected(): Boolean
    /**
     * fallbackOption is a plain Int here, and setAudienceRole is also passed when leaving the
     * publish room.
     */
    fun startPublish(roomId: String, fallbackOption: Int, setAudienceRole: Boolean): Boolean
    fun leavePublishRoom(roomId: String?, setAudienceRole: Boolean)
    fun enableStreamPublish(enable: Boolean)
    fun getCurrentPublishRoomId(): String?
    fun getCurrentChannelId(): String?
    fun getLocalStreamId(): String?
    fun applyClientRole(roomId: String?, role: ClientRole?)
    fun startPreview()
    fun stopPreview()
    /**
     * May return null instead of a view.
     */
    fun startLocalView(): TextureView?
    fun stopLocalView()
    fun pausePublish()
    fun resumePublish()
    fun switchCamera()
    fun setMirrorMode(mirrorMode: ClassroomOnerDefines.MirrorMode?)
    fun setVideoEncoderConfig(width: Int, height: Int, fps: Int, bitRate: Int)
    /**
     * Same settings as setVideoEncoderConfig, plus a nullable strategy.
     */
    fun setVideoEncoderConfigWithStrategy(width: Int, height: Int, fps: Int, bitRate: Int, strategy: ClassroomOnerStrategy?)
    fun setPushDualStream(enable: Boolean)
    fun setPullFallback(enable: Boolean)
    fun setLowStreamResolution(width: Int, height: Int, fps: Int, bitRate: Int)
    /**
     * The flag is named mute although the method says Enabled, so implementations decide which
     * sense true has.
     */
    fun setRemoteVideoEnabled(roomId: String?, mute: Boolean)
    fun setRemoteAudioEnabled(roomId: String?, mute: Boolean)
    fun setUserAudioEnabled(roomId: String?, userId: String?, mute: Boolean)
    fun setUserVideoEnabled(roomId: String?, userId: String?, mute: Boolean)
    /**
     * Unlike the Boolean setters above, this takes an Int media type and returns a Boolean.
     */
    fun setUserVideoEnabledBy(roomId: String?, userId: String?, mediaType: Int): Boolean
    fun setRemoteVolume(roomId: String, uid: String, volume: Int): Boolean
    fun setRemoteUserPriority(uid: String, priority: ClassroomOnerDefines.OnerRemoteUserPriority)
    fun setStreamVolume(interval: Int, smooth: Int)
    fun setAudioEnabled(enabled: Boolean)
    fun enableVideo(enabled: Boolean)
    fun setSpeakerEnabled(enabled: Boolean)
    fun setAudioMuted(mute: Boolean)
    fun setVideoMuted(mute: Boolean)
    fun setVideoEnabled(mute: Boolean)
    fun isAudioPublishedFlag(): Boolean
    fun setEffect(effect: Int)
    fun resetEffect()
    fun getDeviceConfig(): OnerDeviceConfig
    /**
     * Requires a non-null room id, unlike most room-scoped calls.
     */
    fun getRoleConfig(roomId: String): OnerRoleConfig
    fun destroy()
}
