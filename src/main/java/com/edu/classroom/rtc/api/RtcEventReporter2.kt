/*
 * Tracks RTC channel joins per room and the progress of a local stream push, logging begin and end
 * events and reporting results to the monitor. Joins are keyed by room: onJoinBegin stamps a start
 * time and opens an attempt, and onJoinResult closes it once with its duration. startLinkmic arms
 * a push whose target media bits live in publishType; first-frame callbacks feed
 * localFrameSubject, whose subscription ORs arrived bits into publishedType. reportPublishResult
 * ends a push on success (0), a 10 s frame timeout (2 or 4), or release (3), then clears the push
 * state.
 */
package com.edu.classroom.rtc.api

import android.os.Bundle
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

class RtcEventReporter2 {

    private val joinFlag: AtomicBoolean = AtomicBoolean(false)
    /**
     * True only between startLinkmic and reportPublishResult, which returns early while it is
     * false, so at most one result is reported per push.
     */
    private var publishing: Boolean = false
    private val stopFlag: AtomicBoolean = AtomicBoolean(false)
    private var publishStartTime: Long = 0
    private var linkmicStartTime: Long = 0
    /**
     * Bit mask of media whose first local frame has arrived since the push began; compared with
     * publishType to detect success.
     */
    private val publishedType: AtomicInteger = AtomicInteger()
    /**
     * Bit mask of media the push must deliver, using TYPE_AUDIO = 1 and TYPE_VIDEO = 2.
     */
    private var publishType: Int = 0
    private val localFrameSubject: PublishSubject<Int> = PublishSubject.create()
    private val remoteFrameSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * Holds the frame-timeout subscription of the current push; readers that skip the
     * isInitialized check assume startLinkmic ran first.
     */
    internal lateinit var publishDisposable: Disposable

    /**
     * 按房间适配
     * Map<RoomId, JoinChannelData>
     */
    private val joinDataByRoom = HashMap<String, JoinChannelData>()

    fun onJoinBegin(roomid: String, result: Int) {
        var joinChannelData = joinDataByRoom[roomid]

        if (joinChannelData == null) {
            // A new room starts with start time 0, which is then overwritten below.
            joinChannelData = JoinChannelData(inOneTimeJoin = true, startTime = 0)
            joinDataByRoom[roomid] = joinChannelData
        }

        if (isCurrentRoom(roomid)) {
            QualityMonitor.reportPreRtcDuration()
        }

        // Calling again before a result restarts the timing, so the duration covers only the
        // latest attempt.
        joinChannelData.startTime = System.currentTimeMillis()
        val data = Bundle().apply {
            putInt("result", result)
            putString("roomid", roomid)
            putString("trace_id", QualityMonitor.formatTraceId(joinChannelData.startTime))
            putString("enter_room_action_id", QualityMonitor.getEnterRoomActionId())
        }
        RtcLogger.i("join_channel_begin", data)

        joinChannelData.inOneTimeJoin = true
    }

    fun onJoinResult(roomId: String?, result: Int) {
        val joinChannelData = joinDataByRoom[roomId]
        // Ignores unknown rooms and results with no open attempt, so a repeated or late result is
        // reported at most once.
        if (joinChannelData?.inOneTimeJoin != true) {
            return
        }

        val now = System.currentTimeMillis()
        val duration = now - joinChannelData.startTime
        val data = Bundle().apply {
            putString("roomId", roomId ?:"")
            putLong("duration", duration)
            putString("trace_id", QualityMonitor.formatTraceId(joinChannelData.startTime))
            putInt("status", result)
            putString("enter_type", QualityMonitor.getEnterType())
            putString("enter_room_action_id", QualityMonitor.getEnterRoomActionId())
        }
        // 重置开始时间
        joinChannelData.startTime = 0
        RtcLogger.i("join_channel_success", data)

        // Quality monitor callbacks fire only for the room matching the configured app name; other
        // rooms go only to the logger and MonitorReporter.
        if (isCurrentRoom(roomId)) {
            if (result == 0) {
                QualityMonitor.onJoinChannel(true)
                QualityMonitor.reportRtcDuration(duration)
            } else {
                QualityMonitor.onJoinChannel(false)
            }
        }

        // Duration is attached only on success (result 0).
        val durationInfo = if (result == 0) {
            JSONObject().put("join_channel_duration", duration)
        } else {
            null
        }
        val category = JSONObject().put("join_channel_result", result)
        MonitorReporter.reportEvent("classroom_rtc_service", category, durationInfo)

        //标记一次加入结束
        joinChannelData.inOneTimeJoin = false
    }
    

    /**
     * 发起推流前rtc video等状态重置
     */
    fun startLinkmic(type: Int) {
        // Disposing the previous subscription first keeps an earlier push's timeout from reporting
        // against this one.
        if (::publishDisposable.isInitialized) publishDisposable.dispose()
        publishing = true
        publishType = type
        publishedType.set(0)
        publishStartTime = NtpClock.currentTime()

        linkmicStartTime = NtpClock.currentTime()
        val typeName = publishTypeName(type)
        val data = Bundle().apply {
            putString("origin_linkmic_type", typeName)
            putString("trace_id", QualityMonitor.formatTraceId(linkmicStartTime))
        }
        RtcLogger.i("linkmic_link_begin", data)

        // The timeout resets on every emitted frame, so it fires once 10 s pass with no new first
        // frame; frames emitted before this subscription are not seen.
        publishDisposable = localFrameSubject.timeout(10, TimeUnit.SECONDS).subscribe(
            { markPublished(it) },
            { if (it is TimeoutException) {
                // Reports status 2 when this check returns true, otherwise 4.
                if (NetworkUtils.b(ClassroomConfig2.get().context)) {
                    reportPublishResult(2)
                } else {
                    reportPublishResult(4)
                }
            }}
        )
    }

    private fun markPublished(type: Int) {
        // ORing makes repeat frames harmless. Example: target 3, video sets 2, audio then sets 3,
        // which equals the target and reports 0.
        publishedType.set(publishedType.get() or type)
        if (publishedType.get() == publishType) {
            reportPublishResult(0)
            publishDisposable.dispose()
        }
    }

    /**
     * status： 0 推流成功； 2 视频流推送10s后失败； 3 结束上课，推送未结束； 4 超时断网
     */
    private fun reportPublishResult(status: Int) {
        if (!publishing) {
            return
        }

        // Reports what actually arrived, for example 2 gives "video", even when the push failed.
        val typeName = publishTypeName(publishedType.get())
        val data = Bundle().apply {
            putInt("status", status)
            putString("final_linkmic_type", typeName)
            putString("target_linkmic_type", publishTypeName(publishType))
            val duration = NtpClock.currentTime() - publishStartTime
            putLong("duration", duration)
            putString("trace_id", QualityMonitor.formatTraceId(linkmicStartTime))
        }
        RtcLogger.i("linkmic_link_end", data)
        linkmicStartTime = 0
        val category = JSONObject().put("push_stream_result", status).put("type", typeName)
        // Duration is attached only when every targeted medium arrived.
        val durationInfo = if (publishedType.get() == publishType) {
            JSONObject().put("push_stream_duration", data.getLong("duration"))
        } else {
            null
        }
        MonitorReporter.reportEvent("classroom_rtc_service", category, durationInfo)
        RtcLogger.i("reportPublishStreamResult$category")
        // Clearing both masks and publishing leaves the reporter ready for the next startLinkmic.
        publishedType.set(0)
        publishType = 0
        publishing = false
    }
    

    /**
     * Frames before startLinkmic subscribes are dropped by the PublishSubject.
     */
    fun onFirstLocalVideoFrame() {
        RtcLogger.i("onFirstLocalVideoFrame")
        localFrameSubject.onNext(TYPE_VIDEO)
    }

    fun onFirstLocalAudioFrame() {
        RtcLogger.i("onFirstLocalAudioFrame")
        localFrameSubject.onNext(TYPE_AUDIO)
    }

    fun onFirstRemoteScreenFrame() {
        RtcLogger.i("onFirstRemoteScreenFrame")
    }
    
    fun onScreenStreamRemove() {
        RtcLogger.i("onScreenStreamRemove")
    }
    

    /**
     * Clears the given bits from both masks. Example: target 3, arrived 2, remove 1 gives target 2
     * equal to arrived, so success is reported right away.
     */
    fun removePublishType(type: Int) {
        publishType = publishType and type.inv()
        publishedType.set(publishedType.get() and type.inv())
        if (publishedType.get() == publishType && publishing) {
            reportPublishResult(0)
            publishDisposable.dispose()
        }
    }

    /**
     * 添加需要发布的内容
     */
    fun addPublishType(type: Int) {
        // Adding a medium that has already arrived can complete the push immediately; a new bit
        // otherwise waits for its first frame.
        publishType = publishType or type
        if (publishedType.get() == publishType && publishing) {
            reportPublishResult(0)
            publishDisposable.dispose()
        }
    }

    fun release() {
        if (::publishDisposable.isInitialized) {
            if (!publishDisposable.isDisposed) publishDisposable.dispose()
        }
        // Each room with an open attempt gets a failure result of -1; rooms already finished
        // return early.
        joinDataByRoom.forEach { onJoinResult(it.key, -1) }
        joinDataByRoom.clear()
        // A push still running at release is closed with status 3.
        if (publishing) {
            reportPublishResult(3)
        }
    }

    /**
     * 是否为当前房间
     */
    private fun isCurrentRoom(roomId: String?): Boolean {
        // Compares the room id with the configured app name; a null id never matches a non-null
        // name.
        return ClassroomConfig2.get().appName == roomId
    }

    data class JoinChannelData(
        var inOneTimeJoin: Boolean,
        var startTime: Long
    )

    /**
     * Checks both bits first, so 3 maps to "video_audio", 2 to "video", 1 to "audio" and 0 to
     * "none".
     */
    private fun publishTypeName(type: Int): String {
        return when {
            (type and TYPE_AV) == TYPE_AV -> "video_audio"
            (type and TYPE_VIDEO) == TYPE_VIDEO -> "video"
            (type and TYPE_AUDIO) == TYPE_AUDIO -> "audio"
            else -> "none"
        }
    }

    companion object {
        private const val TYPE_VIDEO = 2
        private const val TYPE_AUDIO = 1
        private const val TYPE_AV = TYPE_VIDEO or TYPE_AUDIO
    }

}
