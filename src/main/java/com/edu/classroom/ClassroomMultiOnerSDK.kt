/*
 * Adapts the Oner RTC engine to the classroom proxy in multi-room mode, where each room is its own
 * RtcRoom object. startEngine must run first: it creates a multi-room engine with the converted
 * engine handler and attaches a converted room event handler. createRtcRoom then makes a room and
 * stores it by room ID in rtcRooms. Every per-room call looks up that map and returns -1 when the
 * ID is absent, and leaveRoom leaves the room, destroys it and removes the entry. Setting the
 * stream type does nothing here, and room stats fall back to the base class when a room has no
 * local info.
 */
package com.edu.classroom

import android.content.Context
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.IMultiRoomOnerSDKProxy
import com.edu.classroom.compat.OnerEngineListener
import com.edu.classroom.compat.oner.ClassroomOnerDefines.ClientRole
import com.edu.classroom.compat.oner.ClassroomOnerDefines.EnvironmentMode
import com.edu.classroom.compat.oner.OnerRoleConfig
import com.edu.classroom.compat.oner.VideoCanvas2
import com.ss.video.rtc.oner.OnerDefines
import com.ss.video.rtc.oner.OnerEngine
import com.ss.video.rtc.oner.RtcRoom
import com.ss.video.rtc.oner.handler.MultiRoomEngineHandler
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler
import com.ss.video.rtc.oner.multiengine.MultiRoomEngine

/**
 * Classroom Oner SDK
 * 对Oner的封装#包含兼容多房模型。
 */

class ClassroomMultiOnerSDK : AbstractOnerSdkProxy(), IMultiRoomOnerSDKProxy {
    override fun isMultiRoomMode() = true

    /**
     * Set only in createEngine, so any access before startEngine throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onerEngine: OnerEngine

    override fun getOnerEngine() = onerEngine

    private var multiRoomHandler: MultiRoomEngineHandler? = null
    private var rtcRoomEventHandler: OnerRtcRoomEventHandler? = null
    /**
     * Rooms are keyed by room ID. A second createRtcRoom with the same ID replaces the earlier
     * entry, which this class can then no longer reach.
     */
    private var rtcRooms: HashMap<String, RtcRoom> = hashMapOf()

    override fun startEngine(
        context: Context,
        appId: String?,
        handler: IClassroomOnerEngineHandler?,
        mode: EnvironmentMode
    ): Any {
        createEngine(context, appId, handler, mode)
        // Returns Unit because the engine is kept in onerEngine rather than handed back.
        return Unit
    }

    fun createEngine(
        context: Context,
        appId: String?,
        handler: IClassroomOnerEngineHandler?,
        mode: EnvironmentMode
    ) {
        OnerEngine.setEnvironmentMode(mode.convertToEnvironmentMode())
        // handler转换成多房实例同样的handler
        multiRoomHandler = handler?.convertToMultiEngineHandler()
        val engine = OnerEngine.createMultiEngine(context, appId, multiRoomHandler)
        onerEngine = engine
        // The live-broadcasting profile is set right after creation, before any room is created
        // through this class.
        onerEngine.setChannelProfile(OnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING)
        // handler转换成多房事件同样的handler
        rtcRoomEventHandler = handler?.convertToOnerRtcRoomEventHandler()
        (onerEngine as MultiRoomEngine).setOnerRtcRoomEventHandler(rtcRoomEventHandler)
    }

    override fun createRtcRoom(roomId: String?, userId: String?, token: String?): OnerEngineListener? {
        // All three arguments must be non-null, or no room is made and null is returned; for
        // example, roomId "a" with a null userId returns null and leaves rtcRooms unchanged. The
        // engine call takes userId before roomId.
        return if (userId != null && roomId != null && token != null) {
            val rtcRoom = (onerEngine as MultiRoomEngine).createRtcRoom(userId, roomId, token)
            rtcRooms[roomId] = rtcRoom
            return rtcRoom.convertToIClassroomRTCRoom()
        } else null
    }

    // 多房模式下，忽略 setRemoteVideoStreamType.
    override fun setRemoteVideoStreamType(roomId: String, userId: String?, streamType: Int): Int {
        return 0
    }

    // 多房实例 --
    override fun setClientRole(roomId: String, role: ClientRole?): Int {
        // -1 means no room is stored under roomId. A null role is passed on as null.
        return rtcRooms[roomId]?.setClientRole(
            role?.convertToClientRole()) ?: -1
    }

    override fun joinChannel(roomId: String, token: String?): Int {
        // The token argument is not used here; the room joins without being given a token.
        return rtcRooms[roomId]?.joinChannel() ?: -1
    }

    override fun leaveRoom(roomId: String) {
        // The room leaves the channel before it is destroyed. With an unknown ID, all three steps
        // do nothing.
        rtcRooms[roomId]?.leaveChannel()
        rtcRooms[roomId]?.destroy()
        rtcRooms.remove(roomId)
    }

    override fun setupRemoteVideo(roomId: String, canvas: VideoCanvas2?): Int {
        return rtcRooms[roomId]?.setupRemoteVideo(
            canvas?.convertToOnerVideoCanvas()
        ) ?: -1
    }

    /**
     *  配置接收远端用户的音频流
     */
    override fun muteRemoteAudioStream(roomId: String, userId: String?, mute: Boolean): Int {
        return rtcRooms[roomId]?.muteRemoteAudioStream(userId, mute) ?: -1
    }

    /**
     *  配置接收所有的音频流
     */
    override fun muteAllRemoteAudioStreams(roomId: String, mute: Boolean): Int {
        return rtcRooms[roomId]?.muteAllRemoteAudioStreams(mute) ?: -1
    }

    /**
     *   配置接收远端用户的视频流
     */
    override fun muteRemoteVideoStream(roomId: String, userId: String?, mute: Boolean): Int {
        return rtcRooms[roomId]?.muteRemoteVideoStream(userId, mute) ?: -1
    }

    /**
     *  配置接收所有远端用户的视频流
     */

    override fun muteAllRemoteVideoStreams(roomId: String, mute: Boolean): Int {
        return rtcRooms[roomId]?.muteAllRemoteVideoStreams(mute) ?: -1
    }

    /**
     * 发布本地采集的音视频流到 RTC 网络。
     */

    override fun publish(roomId: String): Int {
        return rtcRooms[roomId]?.publish() ?: -1
    }

    /**
     * 取消发布采集的音视频流到 RTC 网络。
     */
    override fun unpublish(roomId: String): Int {
        return rtcRooms[roomId]?.unpublish() ?: -1
    }

    /**
     * 获取指定房间的视频通话数据
     */
    override fun newRoomStats(roomId: String): OnerRoleConfig {
        // fall back to the default when the room has no local user info
        return rtcRooms[roomId]?.localUserRoomInfo?.let {
            it.convertToClassroomOnerUserRoomInfo()
        } ?: super.newRoomStats(roomId)
    }

}
