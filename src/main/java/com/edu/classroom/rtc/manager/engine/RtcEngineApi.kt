/*
 * Declares the operations a classroom RTC engine offers: joining and stopping, publishing, pushing
 * and subscribing streams, muting local or remote audio and video, binding TextureView render
 * targets, and passing stats objects and volume lists from IClassroomOnerEngineHandler. Most ids
 * are nullable and go to the engine unchanged, and mode, role and value are plain integers with no
 * checks at this level.
 */
package com.edu.classroom.rtc.manager.engine

import android.view.TextureView
import com.edu.classroom.compat.IClassroomOnerEngineHandler

/**
 * NtpRtcEngine takes this type as its engineListener and also implements the separately named
 * com.edu.classroom.rtc.api.engine.RtcEngineApi.
 */
interface RtcEngineApi {
    fun destroy()
    fun setVideoSize(width: Int, height: Int)
    fun setEventHandler(stats: IClassroomOnerEngineHandler.LocalAudioStats2?)
    fun setStateHandler(stats: IClassroomOnerEngineHandler.LocalVideoStats2?)
    fun setNetworkHandler(result: IClassroomOnerEngineHandler.DetectResult)
    fun startStream(uid: String, value: Int)
    fun setupRenderView(uid: String?, view: TextureView?, mode: Int)
    fun setFrameHandler(uid: String?, stats: IClassroomOnerEngineHandler.RemoteAudioStats2?)
    fun setSubscribeHandler(uid: String?, stats: IClassroomOnerEngineHandler.RemoteVideoStats2?)
    fun setPublishHandler(uid: String?, stats: IClassroomOnerEngineHandler.RtcStats2?)
    fun joinChannel(roomId: String?, uid: String?, token: Int)
    fun configureStream(roomId: String?, uid: String, value: Int, extra: Int)
    fun setupRemoteView(roomId: String?, uid: String?, view: TextureView?, mode: Int)
    fun muteRemoteAudio(roomId: String?, uid: String?, mute: Boolean)
    fun enableAudio(enable: Boolean)
    fun setEffectList(effectList: Array<out IClassroomOnerEngineHandler.UserVolume?>?, userCount: Int)
    fun setAudioMode(mode: Int)
    fun hasStream(uid: String?): Boolean
    fun stopEngine()
    fun setRole(role: Int)
    fun unpublishStream(roomId: String?, uid: String?, value: Int)
    fun muteLocalAudio(roomId: String?, uid: String?, mute: Boolean)
    fun enableVideo(enable: Boolean)
    fun setClientRole(role: Int)
    fun unsubscribeStream(roomId: String?, uid: String?, value: Int)
    fun enableLocalVideo(enable: Boolean)
    fun pushStream(roomId: String?, uid: String?, value: Int)
    fun muteLocalVideo(enable: Boolean)
    fun stopPushStream(roomId: String?, uid: String?, value: Int)
}
