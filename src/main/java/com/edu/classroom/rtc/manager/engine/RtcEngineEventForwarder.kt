/*
 * Relays each RTC engine callback to one optional delegate handler, and for some callbacks also
 * sends a monitoring event through RtcEventReporter. The delegate can be set through setDelegate
 * or through setEngineHandler. Both methods write the same field, so whichever is called last
 * wins. In every override the delegate is called first and the extra side effect runs afterwards,
 * so an exception thrown by the delegate skips the reporting for that event. Key-log output in
 * onLog is gated by a setting that is read once. JSON messages are also handed to MonitorReporter,
 * and any failure there is swallowed.
 */
package com.edu.classroom.rtc.manager.engine

import android.graphics.Rect
import com.edu.classroom.base.engine.EngineHandlerHolder
import com.edu.classroom.base.log.KeyLogUtil
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.IClassroomOnerEngineHandler.DetectResult
import com.edu.classroom.compat.IClassroomOnerEngineHandler.LocalAudioStats2
import com.edu.classroom.compat.IClassroomOnerEngineHandler.LocalVideoStats2
import com.edu.classroom.compat.IClassroomOnerEngineHandler.RemoteAudioStats2
import com.edu.classroom.compat.IClassroomOnerEngineHandler.RemoteVideoStats2
import com.edu.classroom.compat.IClassroomOnerEngineHandler.RtcStats2
import com.edu.classroom.compat.IClassroomOnerEngineHandler.UserVolume
import com.edu.classroom.compat.oner.ClassroomOnerDefines.OnerFallbackOrRecoverReason
import com.edu.classroom.compat.oner.ClassroomOnerDefines.OnerRtcLogLevel
import com.edu.classroom.rtc.api.RtcEventReporter
import com.edu.classroom.rtc.api.RtcLogExtras
import org.json.JSONObject

/**
 * RTC Engine事件转发器
 * 用于将底层RTC事件转发给业务层
 */
class RtcEngineEventForwarder : IClassroomOnerEngineHandler(), EngineHandlerHolder {

    /**
     * The single downstream receiver, null until a handler is attached. While it is null, the
     * forwarding calls do nothing, but the RtcEventReporter, KeyLogUtil and MonitorReporter side
     * effects in the overrides below still run.
     */
    private var delegate: IClassroomOnerEngineHandler? = null

    /**
     * 关键日志开关，只有打开开关才会向外层提供关键日志
     */
    private val keyLogEnabled: Boolean by lazy {
        // This is evaluated lazily on the first onLog call and then cached, so later changes to
        // the settings are not picked up. If rtcSettings() returns null the switch falls back to
        // true, which means key logging is on by default.
        CoreSettingsManager.getSettings().rtcSettings()?.enableAlog ?: true
    }

    /**
     * Sets the same field as setEngineHandler. Passing null detaches the current receiver without
     * affecting the reporting side effects.
     */
    fun setDelegate(delegate: IClassroomOnerEngineHandler?) {
        this.delegate = delegate
    }

    /**
     * Like most overrides here, this is a pure pass-through: arguments reach the delegate
     * unchanged, including nulls.
     */
    override fun onMessage(msg: String?) {
        delegate?.onMessage(msg)
    }

    /**
     * 本地音频流状态回调
     */
    override fun onLocalAudioStats(stats: LocalAudioStats2?) {
        delegate?.onLocalAudioStats(stats)
    }

    /**
     * RTC 发生降级时的回调
     *
     * isFallback = true -> 进行降级
     * isFallback = false -> 降级后进行恢复
     */
    override fun onFallback(
        roomId: String?,
        msg: String?,
        isFallback: Boolean,
        reason: OnerFallbackOrRecoverReason?
    ) {
        delegate?.onFallback(roomId, msg, isFallback, reason)
    }

    /**
     * 链路通话统计数据回调
     */
    override fun onRtcStats(roomId: String?, rtcStats: RtcStats2?) {
        delegate?.onRtcStats(roomId, rtcStats)
    }

    /**
     * 远端人员音量大小回调
     */
    override fun onUserVolume(roomId: String?, userId: String?, volume: Int) {
        delegate?.onUserVolume(roomId, userId, volume)

        // The reporter takes a non-null user id, so a null userId is sent as an empty string. The
        // delegate above still received the original null.
        RtcEventReporter.reportFirstRemoteAudio(userId ?: "", volume)
    }

    /**
     * RTC 引擎错误码回调
     */
    override fun onErrorCode(error: Int) {
        delegate?.onErrorCode(error)

        // The reporter call runs only after the delegate returns normally. This is the same
        // pattern as every reporting override in this class.
        RtcEventReporter.reportAudioRouteChanged(error)
    }

    /**
     * 视频大小改变回调
     */
    override fun onVideoSizeChanged(roomId: String?, uid: Int, w: Short, h: Short) {
        delegate?.onVideoSizeChanged(roomId, uid, w, h)
    }

    /**
     * 视频播放暂停回调
     */
    override fun onPause(result: Int) {
        delegate?.onPause(result)
    }

    /**
     * 流状态变更回调
     */
    override fun onStreamState(roomId: String?, stream: String?, tag: Int, state: Int) {
        delegate?.onStreamState(roomId, stream, tag, state)
    }

    /**
     * 某用户开麦/关麦回调
     */
    override fun onUserMuted(roomId: String?, userId: String?, muted: Boolean) {
        delegate?.onUserMuted(roomId, userId, muted)
    }

    /**
     * 录制状态回调
     */
    override fun onRecordState(result: Int) {
        delegate?.onRecordState(result)
    }

    /**
     * 某用户的视频尺寸回调
     */
    override fun onStreamSize(roomId: String?, stream: String?, tag: Int, width: Int, height: Int) {
        delegate?.onStreamSize(roomId, stream, tag, width, height)

        // A null stream is reported as an empty string, and height is the only dimension passed on
        // to the reporter.
        RtcEventReporter.reportFirstRemoteVideo(stream ?: "", height)
    }

    /**
     * 当前码率回调
     */
    override fun onUserBitrate(roomId: String?, stream: String?, tag: Int, width: Int, height: Int) {
        delegate?.onUserBitrate(roomId, stream, tag, width, height)
    }

    override fun onUserDelay(roomId: String?, stream: String?, tag: Int, width: Int, height: Int) {
        delegate?.onUserDelay(roomId, stream, tag, width, height)
    }

    override fun onStart() {
        delegate?.onStart()
    }

    override fun onUserFrameRate(roomId: String?, stream: String?, tag: Int, width: Int) {
        delegate?.onUserFrameRate(roomId, stream, tag, width)
    }

    override fun onStop() {
        delegate?.onStop()
    }

    override fun onUserEvent(state: Int, roomId: String?, userId: String?) {
        delegate?.onUserEvent(state, roomId, userId)
    }

    /**
     * 网络质量回调
     */
    override fun onNetworkQuality(downlink: Int) {
        delegate?.onNetworkQuality(downlink)

        // No callback argument is forwarded to the reporter here, so the report fires on every
        // invocation regardless of downlink.
        RtcEventReporter.reportFirstLocalAudio()
    }

    /**
     * 远端音频流统计信息回调
     */
    override fun onRemoteAudioStats(roomId: String?, stats: RemoteAudioStats2?) {
        delegate?.onRemoteAudioStats(roomId, stats)
    }

    /** 某用户画面裁切回调 */
    override fun onUserCrop(roomId: String?, userId: String?, l: Int, t: Int, r: Int) {
        delegate?.onUserCrop(roomId, userId, l, t, r);
    }

    /**
     * SDK 运行时出现的警告
     */
    override fun onWarning(errMsg: String?) {
        delegate?.onWarning(errMsg)
    }

    /**
     * 某用户的分辨率回调
     */
    override fun onUserResolution(roomId: String?, stream: String?, tag: Int) {
        delegate?.onUserResolution(roomId, stream, tag)

        RtcEventReporter.reportRejoinSuccess()
    }

    /**
     * 连接恢复以后的回调
     */
    override fun onReconnect() {
        delegate?.onReconnect()
    }

    /** Log内容以及等级 */
    override fun onLog(level: OnerRtcLogLevel?, tag: String?, format: Throwable?) {
        // The delegate receives the log unconditionally; the switch only controls the extra
        // KeyLogUtil call.
        delegate?.onLog(level, tag, format)

        if (isKeyLogEnabled()) {
            // Only the tag is written as a key log; level and the Throwable are not passed along.
            KeyLogUtil.logKey(tag)
        }
    }

    /**
     * 本地视频流状态回调
     */
    override fun onLocalVideoStats(stats: LocalVideoStats2?) {
        delegate?.onLocalVideoStats(stats)
    }

    /**
     * 远端用户网络质量回调
     */
    override fun onUserQuality(roomId: String?, userId: String?, quality: Int) {
        delegate?.onUserQuality(roomId, userId, quality)

        RtcEventReporter.reportEngineWarning(quality)
    }

    /**
     * 监测开启回调
     */
    override fun onEnabled(enabled: Boolean) {
        delegate?.onEnabled(enabled)
    }

    override fun onUserJoined(roomId: String?, microsecond: Int) {
        delegate?.onUserJoined(roomId, microsecond)
    }

    override fun onResume() {
        delegate?.onResume()
    }

    override fun onUserStateChanged(roomId: String?, userId: String?) {
        delegate?.onUserStateChanged(roomId, userId)
    }

    /**
     * 某用户停止/恢复屏幕流发送时回调。
     */
    override fun onUserScreenShare(roomId: String?, userId: String?, muted: Boolean) {
        delegate?.onUserScreenShare(roomId, userId, muted)

        // A null userId becomes an empty string, and the muted flag is forwarded to the reporter
        // unchanged.
        RtcEventReporter.reportUserAudioMute(userId ?: "", muted)
    }

    override fun onUserVideoMuted(roomId: String?, userId: String?, muted: Boolean) {
        delegate?.onUserVideoMuted(roomId, userId, muted)

        // This follows the same null-to-empty substitution for userId as the other per-user
        // reports.
        RtcEventReporter.reportUserVideoMute(userId ?: "", muted)
    }

    override fun onUserCamera(roomId: String?, userId: String?, at: Int) {
        delegate?.onUserCamera(roomId, userId, at)

        RtcEventReporter.release()
    }

    override fun onUserRtcStats(roomId: String?, jsonMsg: String?, stats: RtcStats2?) {
        delegate?.onUserRtcStats(roomId, jsonMsg, stats)
    }

    override fun onUserEnabled(roomId: String?, enabled: Boolean) {
        delegate?.onUserEnabled(roomId, enabled)
    }

    /**
     * 本地用户停止/恢复音频上行回调
     */
    override fun onMuted(muted: Boolean) {
        delegate?.onMuted(muted)
    }

    override fun onUserLeft(roomId: String?, microsecond: Int) {
        delegate?.onUserLeft(roomId, microsecond)
    }

    /**
     * 某用户离开会议回调
     */
    override fun onUserOffline(roomId: String?, userId: String?) {
        delegate?.onUserOffline(roomId, userId)

        // No argument from the callback is passed to the reporter, so roomId and userId are used
        // only by the delegate.
        RtcEventReporter.reportConnectionLost()
    }

    /**
     * 再次加入信道成功的回调
     */
    override fun onRejoin() {
        delegate?.onRejoin()
    }

    /**
     * 远端视频流统计信息回调
     */
    override fun onRemoteVideoStats(roomId: String?, stats: RemoteVideoStats2?) {
        delegate?.onRemoteVideoStats(roomId, stats)
    }

    /**
     * 如果视频属性在采集过程中发生变化，会触发此回调
     */
    override fun onResolutionChanged(width: Int, height: Int, rotation: Int) {
        delegate?.onResolutionChanged(width, height, rotation)

        RtcEventReporter.reportFirstLocalVideo()
    }

    override fun onRelease() {
        delegate?.onRelease()
    }

    override fun onAudioState(audioStatus: Int) {
        delegate?.onAudioState(audioStatus)
    }

    /**
     * 收到关键信息回调
     */
    override fun onData(msg: String?, data: Int, format: ByteArray?) {
        delegate?.onData(msg, data, format)
    }

    /**
     * 获取当前需要渲染的帧的尺寸回调
     */
    override fun onRenderRect(rect: Rect?) {
        delegate?.onRenderRect(rect)
    }

    override fun onFinish() {
        delegate?.onFinish()
    }

    /**
     * 错误信息回调
     */
    override fun onError(errMsg: String?) {
        delegate?.onError(errMsg)

        RtcEventReporter.reportPublishSuccess()
    }

    override fun onBegin() {
        delegate?.onBegin()
    }

    /**
     * 某用户音频静音回调
     */
    override fun onUserAudioMuted(roomId: String?, userId: String?, muted: Boolean) {
        delegate?.onUserAudioMuted(roomId, userId, muted)
    }

    override fun onEnd() {
        delegate?.onEnd()
    }

    /**
     * RTC 服务器连接超时之后的回调
     */
    override fun onTimeout() {
        delegate?.onTimeout()

        // This runs after the delegate's onTimeout, so a throwing delegate suppresses this report.
        RtcEventReporter.reportConnectionInterrupt()
    }

    /**
     * 房间内说话者的音量回调
     */
    override fun onSpeakers(datas: Array<UserVolume>?, num: Int) {
        delegate?.onSpeakers(datas, num)
    }

    override fun onRetry() {
        delegate?.onRetry()

        RtcEventReporter.reportAudioMixingFinished()
    }

    override fun onCancel() {
        delegate?.onCancel()
    }

    /**
     * 某用户网络状态回调
     */
    override fun onUserNetwork(roomId: String?, userId: String?, buffer: Int) {
        delegate?.onUserNetwork(roomId, userId, buffer)

        // Named arguments are used here. roomId goes to the reporter as-is and may be null, while
        // a null userId becomes an empty string.
        RtcEventReporter.reportUserJoin(roomId = roomId, uid = userId ?: "")
    }

    /**
     * RTC Token过期的回调
     */
    override fun onTokenExpired(token: String?) {
        delegate?.onTokenExpired(token)
    }

    /**
     * 某用户延时回调
     */
    override fun onUserLatency(roomId: String?, userId: String?, latency: Int) {
        delegate?.onUserLatency(roomId, userId, latency)

        // roomId is passed through possibly null, userId is substituted with an empty string when
        // null, and latency is passed as the reason argument.
        RtcEventReporter.reportUserOffline(roomId = roomId, uid = userId ?: "", reason = latency)
    }

    /**
     * 某用户丢包率
     */
    override fun onUserLoss(roomId: String?, userId: String?, at: Int, content: Int) {
        delegate?.onUserLoss(roomId, userId, at, content)

        // Reports only when either value reaches 3. For example, at=2 and content=3 is reported,
        // while at=2 and content=2 is not. Unlike the other per-user reports, userId is passed
        // without null substitution.
        if (at >= 3 || content >= 3) {
            RtcEventReporter.reportNetworkQuality(uid = userId,
                rxQuality = at, txQuality = content)
        }
    }

    override fun onJsonMessage(roomId: String?, json: JSONObject?) {
        // The delegate is notified even when json is null; only the monitoring step below is
        // skipped for null.
        delegate?.onJsonMessage(roomId, json)
        if (json == null) {
            return
        }
        // Any exception from filling the extras or from the monitor upload is caught and dropped,
        // so it never propagates back into the engine callback. fillLogExtra always runs before
        // monitorCommonLog on the same JSONObject. A null roomId is sent as an empty string.
        try {
            RtcLogExtras.fillLogExtra(json)
            MonitorReporter.monitorCommonLog(roomId ?: "", json)
        } catch (e: Exception) {
            // 上报失败时忽略
        }
    }

    /**
     * 某用户镜像位置回调
     */
    override fun onUserMirror(roomId: String?, userId: String?, at: Int, content: Int, data: Int) {
        delegate?.onUserMirror(roomId, userId, at, content, data)
    }

    /**
     * 某用户的回音大小
     */
    override fun onUserJitter(roomId: String?, userId: String?, at: Int) {
        delegate?.onUserJitter(roomId, userId, at)
    }

    /**
     * 某用户的缓存大小
     */
    override fun onUserBuffer(roomId: String?, userId: String?, at: Int) {
        delegate?.onUserBuffer(roomId, userId, at)


        // at is forwarded to the reporter as its only argument; roomId and userId are not.
        RtcEventReporter.reportEngineError(at)
    }

    /**
     * 某用户画面渲染监控回调
     */
    override fun onUserRender(roomId: String?, userId: String?, exist: Boolean) {
        delegate?.onUserRender(roomId, userId, exist)

        // exist selects between the add and remove reports. True reports the user's stream as
        // added and false as removed, each with a null userId turned into an empty string.
        if (exist) {
            RtcEventReporter.reportAddUserStream(userId ?: "")
        } else {
            RtcEventReporter.reportRemoveUserStream(userId ?: "")
        }
    }

    override fun onDone() {
        delegate?.onDone()
    }

    /**
     * 状态变化回调
     */
    override fun onStatusChanged(msg: Int, data: Int) {
        delegate?.onStatusChanged(msg, data)
    }

    /**
     * 当前网络状态检测结果回调
     */
    override fun onDetectResult(result: DetectResult?) {
        delegate?.onDetectResult(result)
    }

    /**
     * Implements EngineHandlerHolder by writing the same delegate field as setDelegate, so either
     * entry point replaces a handler set by the other.
     */
    override fun setEngineHandler(handler: IClassroomOnerEngineHandler?) {
        delegate = handler
    }

    override fun onVideoSize(roomId: String?, w: Int, h: Int, val2: Int) {
        delegate?.onVideoSize(roomId, w, h, val2)
    }

    override fun onUserName(roomId: String?, userId: String?) {
        delegate?.onUserName(roomId, userId)
    }

    /** 判断是否允许打印关键Log */
    private fun isKeyLogEnabled(): Boolean = keyLogEnabled

}
