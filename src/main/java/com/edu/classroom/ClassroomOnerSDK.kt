/*
 * Adapts the Oner engine to the classroom proxy in single-room mode, where one engine serves as
 * the only room. startEngine must run before any other call because it creates the engine stored
 * in onerEngine. Every roomId argument is ignored, and each call goes straight to the engine.
 * createRtcRoom returns null, and publish and unpublish return 0 without touching the engine.
 */
package com.edu.classroom

import android.content.Context
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.OnerEngineListener
import com.edu.classroom.compat.oner.ClassroomOnerDefines.ClientRole
import com.edu.classroom.compat.oner.ClassroomOnerDefines.EnvironmentMode
import com.edu.classroom.compat.oner.VideoCanvas2
import com.ss.video.rtc.oner.OnerEngine
import com.ss.video.rtc.oner.handler.OnerEngineHandler

/**
 * Classroom Oner SDK
 * 对Oner的封装#包含兼容老模型（单房单流）。
 */

class ClassroomOnerSDK : AbstractOnerSdkProxy() {
    override fun isMultiRoomMode() = false

    /**
     * Any call before startEngine throws because this lateinit property is still unset.
     */
    private lateinit var onerEngine: OnerEngine

    override fun getOnerEngine() = onerEngine

    private var engineHandler: OnerEngineHandler? = null

    override fun startEngine(
        context: Context,
        appId: String?,
        handler: IClassroomOnerEngineHandler?,
        mode: EnvironmentMode
    ): Any {
        createEngine(context, appId, handler, mode)
        return Unit
    }

    fun createEngine(
        context: Context,
        appId: String?,
        handler: IClassroomOnerEngineHandler?,
        mode: EnvironmentMode
    ) {
        OnerEngine.setEnvironmentMode(mode.convertToEnvironmentMode())
        // handler转换成单房实例同样的handler
        engineHandler = handler?.convertToOnerEngineHandler(false)
        val engine = OnerEngine.create(context, appId,engineHandler, null)
        onerEngine = engine
    }

    override fun createRtcRoom(roomId: String?, userId: String?, token: String?): OnerEngineListener? {
        // No separate room object exists in this mode, so callers get null and must use the
        // engine-level calls, whatever roomId they pass.
        return null
    }

    override fun setRemoteVideoStreamType(roomId: String, userId: String?, streamType: Int): Int {
        // Unlike the multi-room class, this forwards the stream type for userId to the engine and
        // returns the engine's result.
        return onerEngine.setRemoteVideoStream(userId, streamType)
    }

    // 单实例 --
    override fun setClientRole(roomId: String, role: ClientRole?): Int {
        return onerEngine.setClientRole(role?.convertToClientRole())
    }

    override fun joinChannel(roomId: String, token: String?): Int {
        // Only the token is forwarded to the engine; roomId is ignored.
        return onerEngine.joinChannel(token)
    }

    override fun leaveRoom(roomId: String) {
        // Only leaves the channel. The engine itself stays in onerEngine.
        onerEngine.leaveChannel()
    }

    override fun setupRemoteVideo(roomId: String, canvas: VideoCanvas2?): Int {
        return onerEngine.setupRemoteVideo(canvas?.convertToOnerVideoCanvas())
    }

    /**
     *  配置接收远端用户的音频流
     */
    override fun muteRemoteAudioStream(roomId: String, userId: String?, mute: Boolean): Int {
        return onerEngine.muteRemoteAudioStream(userId, mute)
    }

    /**
     *  配置接收所有的音频流
     */
    override fun muteAllRemoteAudioStreams(roomId: String, mute: Boolean): Int {
        return onerEngine.muteAllRemoteAudioStreams(mute)
    }

    /**
     *   配置接收远端用户的视频流
     */
    override fun muteRemoteVideoStream(roomId: String, userId: String?, mute: Boolean): Int {
        return onerEngine.muteRemoteVideoStream(userId, mute)
    }

    /**
     *  配置接收所有的视频流
     */
    override fun muteAllRemoteVideoStreams(roomId: String, mute: Boolean): Int {
        return onerEngine.muteAllRemoteVideoStreams(mute)
    }

    /**
     * 注意兼容：单实例忽略，只有多房模型才执行相关逻辑
     */
    override fun publish(roomId: String): Int {
        return 0
    }

    /**
     * 注意兼容：单实例忽略，只有多房模型才执行相关逻辑
     */
    override fun unpublish(roomId: String): Int {
        return 0
    }

    companion object
}
