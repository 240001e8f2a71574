/*
 * Tracks one enter-classroom attempt at a time and reports its outcome and stage timings through
 * MonitorReporter and RoomLogger, while passing several signals on to EnterRoomMonitor.
 * onEnterRoomBegin opens an attempt: it stamps a start time, creates one PublishSubject per step
 * (interface, joinChannel, coursewareRender) whose merged completion ends the attempt, and arms a
 * 20-second timer that ends it otherwise. Step callbacks clear bits in the shared status mask, and
 * reportEnterRoomActionEnd sends the final mask and total duration before resetState returns all
 * per-attempt fields to their defaults. Separate report methods send stage durations measured from
 * the attempt start, from the enter API success time or from a value the caller supplies. Most
 * methods first ask Robust's PatchProxy whether the call is redirected and return at once if it
 * is.
 */
package com.edu.classroom.base.sdkmonitor

import android.os.Bundle
import android.os.SystemClock
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * All state lives in this singleton, so only one attempt is tracked; calling onEnterRoomBegin
 * again overwrites the start time, the step subjects and the stored disposables.
 */
object QualityMonitor {
    /**
     * Holds the errno of the last enter API result, or -1000 after a timeout in the background
     * with only courseware pending; it is sent as error_type and set back to 0 by resetState.
     */
    private var apiErrno = 0

    /**
     * Set by onBackground, cleared by onForeground and resetState; the timeout handler reads it to
     * decide on the -1000 code, and the final result log includes it.
     */
    private var background = false
    /**
     * Created on first access, so no subject exists until the courseware observable is requested
     * or a courseware result is published.
     */
    private val coursewarePublisherLazy = lazy { PublishSubject.create<Boolean>() }
    /**
     * Without a redirect, the getter returns the lazily created subject.
     */
    private val coursewarePublisher: PublishSubject<Boolean>
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24180)
            return (if (result.isSupported) result.result else coursewarePublisherLazy.value) as PublishSubject<Boolean>
        }
    /**
     * Keyed interface, joinChannel and coursewareRender; filled by startEnterRoomAction and
     * emptied when the attempt ends, so step callbacks outside an attempt find no subject and
     * their ?. calls do nothing.
     */
    private val subjects = mutableMapOf<String, PublishSubject<Int>>()
    /**
     * Subscription to the merged step subjects; resetState disposes it.
     */
    private var combinedDisposable: Disposable? = null
    /**
     * Subscription to the 20-second timer; resetState disposes it, which cancels a pending
     * timeout.
     */
    private var timeoutDisposable: Disposable? = null

    /**
     * Wall-clock start of the current attempt. 0 means no attempt is open: setStatus then ignores
     * writes and reportEnterRoomActionEnd returns early.
     */
    private var enterRoomTime: Long = 0
    /**
     * Set when the enter API succeeds. It is the base time for the playback, pre-RTC and
     * pre-courseware durations and the fallback base for video play; each of these is skipped
     * while it is 0.
     */
    private var enterApiEndTime: Long = 0
    /**
     * Set only when reportVideoPreload gets result 0; reportVideoPlay measures from it in
     * preference to enterApiEndTime.
     */
    private var videoPreloadTime: Long = 0
    /**
     * Start of the view render timer; 0 means no timer is running.
     */
    private var viewRenderStartTime: Long = 0
    /**
     * Uses SystemClock.elapsedRealtime, so pause spans do not shift when the wall clock is
     * changed, unlike the other times here.
     */
    private var pauseStartTime: Long = 0
    private var pausedDuration: Long = 0
    /**
     * When true, an open teacher camera counts as a finished courseware step, through
     * setTeacherCameraOpen or onJoinChannel.
     */
    private var skipCoursewareWhenCameraOpen = false
    /**
     * Once-flag for pre_courseware_duration3, cleared by resetState.
     */
    private var preCoursewareReported = false

    // sessionId
    private var sessionId: String = ""

    /**
     * Holds enter_room_action_id (the attempt start stamp, also used as the action id) and
     * take_picture_begin_time; resetState clears both.
     */
    private val timestamps = mutableMapOf<String, Long>()

    /**
     * 进教室各步骤的状态位，置位表示该步骤尚未完成
     */
    private var status = 7

    /**
     * Sent as enter_type with most duration events; setEnterType also copies it to
     * EnterRoomMonitor, and resetState restores none.
     */
    private var enterType: String = "none"

    /**
     * Defaults to true and is reset to true. It is reported as teacher_camera_state, 1 for open
     * and 0 for closed.
     */
    private var teacherCameraOpen = true


    /**
     * Exposed as a plain Java field; every PatchProxy.proxy call passes it along with a per-method
     * integer.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * hide() wraps the subject so subscribers can observe courseware render results but cannot
     * cast it back and emit into it. Values arrive only while an attempt is open.
     */
    fun getCoursewareObservable(): Observable<Boolean> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24181)
        if (result.isSupported) {
            return result.result as Observable<Boolean>
        }
        return coursewarePublisher.hide()
    }

    /**
     * Begins a pause span that markPauseEnd closes.
     */
    fun markPauseStart() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24182).isSupported) {
            return
        }
        pauseStartTime = SystemClock.elapsedRealtime()
    }

    fun markPauseEnd() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24183).isSupported) {
            return
        }
        // Without a recorded start there is nothing to measure. The result replaces pausedDuration
        // instead of adding to it, and pauseStartTime is kept, so a second call measures again
        // from the same start.
        if (pauseStartTime == 0L) return
        pausedDuration = SystemClock.elapsedRealtime() - pauseStartTime
    }

    fun getPausedDuration(): Long {
        return pausedDuration
    }

    /**
     * onExitRoom calls this, so the next room starts with no pause recorded.
     */
    fun resetPauseTimes() {
        pausedDuration = 0L
        pauseStartTime = 0
    }

    fun getSessionId(): String {
        return sessionId
    }

    /**
     * The session id is the wall-clock millisecond value as decimal text; resetState leaves it in
     * place until the next onEnterRoomBegin.
     */
    private fun refreshSessionId() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24184).isSupported) {
            return
        }
        sessionId = System.currentTimeMillis().toString()
    }

    /**
     * Starts the view render timer read by reportViewRenderDuration and stores the skip flag,
     * which stays set until resetState.
     */
    fun updateLiveClassroomTime(
        skipCoursewareWhenCameraOpen: Boolean = false,
    ) {
        if (PatchProxy.proxy(
                arrayOf(skipCoursewareWhenCameraOpen),
                this,
                changeQuickRedirect,
                false,
                24185
            ).isSupported
        ) {
            return
        }
        RoomLogger.i(
            "QualityMonitor.updateLiveClassroomTime",
            Bundle().apply {
                putBoolean("skipCoursewareWhenCameraOpen", skipCoursewareWhenCameraOpen)
            }
        )
        viewRenderStartTime = System.currentTimeMillis()
        this.skipCoursewareWhenCameraOpen = skipCoursewareWhenCameraOpen
        EnterRoomMonitor.setTrackingEnabled(skipCoursewareWhenCameraOpen)
    }

    fun reportViewRenderDuration() {

        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24187,
            ).isSupported
        ) {
            return
        }
        // Reports at most once per start, because the timer is cleared after sending. Example:
        // start at 10_000 ms and report at 10_450 ms gives view_render_duration 450.
        if (viewRenderStartTime == 0L) {
            return
        }

        val viewRenderDuration = System.currentTimeMillis() - viewRenderStartTime
        val params = JSONObject()
            .put("enter_type", getEnterType())
        val metrics = JSONObject()
            .put("view_render_duration", viewRenderDuration)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
        viewRenderStartTime = 0L
    }

    /**
     * 进教室时调
     */
    fun onEnterRoomBegin() {

        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24188
            ).isSupported
        ) {
            return
        }
        // A new session id comes first, then the attempt state is armed before EnterRoomMonitor
        // starts. The begin event carries the current mask, which is 0b111 (7) at first launch and
        // after any reset.
        refreshSessionId()
        RoomLogger.i("QualityMonitor.onEnterRoomBegin", Bundle().apply { putInt("status", status) })
        startEnterRoomAction()
        EnterRoomMonitor.startEnterRoom()
        MonitorReporter.reportEvent(
            "classroom_room_service",
            data = JSONObject()
                .put("enter_room_action_begin", status)
        )
    }

    /**
     * Besides storing the state, an opening camera with the skip flag on marks the courseware step
     * as rendered successfully.
     */
    fun setTeacherCameraOpen(open: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(open),
                this,
                changeQuickRedirect,
                false,
                24189
            ).isSupported
        ) {
            return
        }
        RoomLogger.i("QualityMonitor.setTeacherCameraOpen", Bundle().apply { putBoolean("teacherCameraOpen", open) })
        teacherCameraOpen = open
        EnterRoomMonitor.setTeacherCameraOn(open)
        if (open && skipCoursewareWhenCameraOpen) {
            onCoursewareRender(true)
        }
    }

    /**
     * 查询教师相机是否开启
     * return true 代表开启，false代表关闭
     */
    fun isTeacherCameraOpen(): Boolean {
        return teacherCameraOpen
    }

    /**
     * 进教室的时候调一下，到此认为step1:0已执行
     */
    private fun startEnterRoomAction() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24190
            ).isSupported
        ) {
            return
        }
        //认为执行step1已开始
        enterRoomTime = System.currentTimeMillis()
        RoomLogger.i("enter_room_action_begin", Bundle().apply { putString("trace_id", formatTraceId(enterRoomTime)) })
        // This stamp is taken by a separate clock call from enterRoomTime. It is the base for
        // enter_api_duration and for the total attempt duration, and it doubles as the action id.
        timestamps["enter_room_action_id"] = System.currentTimeMillis()
        // Each step callback completes its own subject, and merge completes only after all three
        // have completed.
        subjects["interface"] = PublishSubject.create<Int>()
        subjects["joinChannel"] = PublishSubject.create<Int>()
        subjects["coursewareRender"] = PublishSubject.create<Int>()

        // When all three steps have completed, the merged onComplete ends the attempt with
        // isSuccess false, so 0b10000 is not added on this path. doFinally then drops the start
        // stamp and the subjects. Nothing here emits items or errors into the subjects, so the
        // item and error consumers are empty.
        combinedDisposable = Observable.merge(
            subjects["interface"],
            subjects["joinChannel"],
            subjects["coursewareRender"]
        )
            .subscribeOn(Schedulers.io())
            .doFinally(Action {
                RoomLogger.d("onEnterRoomLogBegin.doFinally")
                timestamps.remove("enter_room_action_id")
                subjects.clear()
            })
            .subscribe(Consumer {
                // 那么就是成功
            }, Consumer {
            }, Action {
                RoomLogger.i("QualityMonitor.onEnterRoomLogBegin.onComplete()")
                reportEnterRoomActionEnd(false, 0)
            })

        // Nothing is ever emitted into this new subject, so timeout raises its error after 20
        // seconds on the io scheduler, which acts as a deadline for the attempt. If the attempt
        // ends first, resetState disposes this subscription.
        timeoutDisposable = PublishSubject.create<Int>()
            .timeout(20, TimeUnit.SECONDS, Schedulers.io())
            .subscribe(Consumer {
            }, Consumer {
                RoomLogger.i("QualityMonitor.onEnterRoomLogBegin timeout")
                // A status of STEP_COURSEWARE (2) means the interface and channel steps are done
                // and only courseware is pending. Only in that case, and only while the app is in
                // the background, is -1000 recorded and sent.
                if (status == STEP_COURSEWARE && background) {
                    apiErrno = -1000
                    //超时，上报错误码-1000
                    MonitorReporter.reportEvent(
                        "classroom_room_service", data = JSONObject()
                            .put("enter_room_api_errno_new", -1000)
                    )
                }
                // The 1 marks this end as a timeout, but only in the log bundle. If the attempt
                // was already closed, the call returns early.
                reportEnterRoomActionEnd(false, 1)
            })
    }

    fun getEnterRoomActionId(): String {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            24191
        )
        if (result.isSupported) {
            return result.result as String
        }
        // Outside an attempt the start stamp is absent, so the id is an empty string.
        return timestamps["enter_room_action_id"]?.toString() ?: ""
    }

    fun getEnterType(): String {
        return enterType
    }
    /**
     * Keeps the local value and EnterRoomMonitor's copy in step; resetState restores only the
     * local one.
     */
    fun setEnterType(type:String){
        if(PatchProxy.proxy(arrayOf(type), this, changeQuickRedirect, false, 24192).isSupported){
            return
        }
        enterType=type
        EnterRoomMonitor.enterType = type
    }

    fun formatTraceId(startTime: Long): String {
        val result = PatchProxy.proxy(
            arrayOf(startTime),
            this,
            changeQuickRedirect,
            false,
            24193
        )
        if (result.isSupported) {
            return result.result as String
        }
        // 0 maps to an empty string, so trace ids logged after enterRoomTime is cleared come out
        // empty; any other value becomes its decimal text.
        return if (startTime == 0L) ""
        else startTime.toString()
    }

    /**
     * 用于记录进教室成功与否
     */
    fun onEnterRoomInterface(isSuccess: Boolean, errno: Int = 0, throwable: Throwable? = null) {
        if (PatchProxy.proxy(
                arrayOf(isSuccess, errno, throwable),
                this,
                changeQuickRedirect,
                false,
                24194
            ).isSupported
        ) {
            return
        }
        RoomLogger.i("QualityMonitor.onEnterRoomInterface isSuccess=$isSuccess;status=$status")
        //已完成过该步骤，要避免重复调用
        if ((status and STEP_INTERFACE) == 0) return
        // The errno is stored before branching, so a failure's errno is in place when
        // reportEnterRoomActionEnd sends it as error_type.
        apiErrno = errno
        EnterRoomMonitor.finish(isSuccess, errno)
        // Success clears bit 0b1 and completes the interface subject. Failure leaves the bit set
        // and ends the attempt at once; for example, a failure right after the start reports
        // status 7, or 15 if the network bit is also added.
        if (isSuccess) {
            setStatus(status xor STEP_INTERFACE)
            reportEnterApiDuration()
            // enterApiEndTime is recorded after the API duration is sent, and the API duration
            // itself is measured from the attempt start stamp.
            enterApiEndTime = System.currentTimeMillis()
            subjects["interface"]?.onComplete()
        } else {
            reportEnterRoomActionEnd(false, 0)
        }
    }

    /**
     * enter_api_duration
     */
    private fun reportEnterApiDuration() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24196
            ).isSupported
        ) {
            return
        }
        // Outside an attempt there is no start stamp, so nothing is sent.
        val actionId = timestamps["enter_room_action_id"] ?: return
        val duration = System.currentTimeMillis() - actionId
        RoomLogger.d("enter_api_duration=$duration")
        val params = JSONObject()
            .put("enter_type", enterType)
        val metrics = JSONObject()
            .put("enter_api_duration", duration)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
    }

    /**
     * playback_message_duration
     */
    fun reportPlaybackMessageDuration(result: Int) {
        if (PatchProxy.proxy(
                arrayOf(result),
                this,
                changeQuickRedirect,
                false,
                24197
            ).isSupported
        ) {
            return
        }
        // Measured from enter API success and sent with the caller's result code. Unlike most
        // stage events, it carries no enter_type.
        if (enterApiEndTime == 0L) {
            return
        }
        val duration = System.currentTimeMillis() - enterApiEndTime
        RoomLogger.d("playback_message_duration=$duration")
        val params = JSONObject()
            .put("playback_message_result", result)
        val metrics = JSONObject()
            .put("playback_message_duration", duration)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
    }

    /**
     * video_preload_duration
     */
    fun reportVideoPreload(result: Int, duration: Long) {
        if (PatchProxy.proxy(
                arrayOf(result, duration),
                this,
                changeQuickRedirect,
                false,
                24198
            ).isSupported
        ) {
            return
        }
        // Only result 0 records the preload time. The duration sent is the caller's own value and
        // has no 20-second cap.
        if (result == 0) {
            videoPreloadTime = System.currentTimeMillis()
        }
        RoomLogger.d("video_preload_duration=$duration")
        val params = JSONObject()
            .put("video_preload_result", result)
        val metrics = JSONObject()
            .put("video_preload_duration", duration)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
    }

    /**
     * pre_rtc_duration
     */
    fun reportPreRtcDuration() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24199
            ).isSupported
        ) {
            return
        }
        if (enterApiEndTime == 0L) {
            return
        }
        // Example: enter API success at 5_000 ms and a call at 26_000 ms gives 21_000, which is
        // over the cap, so nothing is sent; a call at 24_000 ms would send 19_000.
        val duration = System.currentTimeMillis() - enterApiEndTime
        if (duration > 20 * 1000) {
            //超过20s的异常数据直接不打点了
            return
        }
        RoomLogger.d("pre_rtc_duration=$duration")
        val params = JSONObject()
            .put("enter_type", enterType)
        val metrics = JSONObject()
            .put("pre_rtc_duration", duration)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
    }

    /**
     * rtc_duration
     */
    fun reportRtcDuration(duration: Long) {
        if (PatchProxy.proxy(
                arrayOf(duration),
                this,
                changeQuickRedirect,
                false,
                24200
            ).isSupported
        ) {
            return
        }
        // The duration comes from the caller, and the same 20_000 ms cap applies.
        if (duration > 20 * 1000) {
            //超过20s的异常数据直接不打点了
            return
        }
        RoomLogger.d("rtc_duration=$duration")
        val params = JSONObject()
            .put("enter_type", enterType)
        val metrics = JSONObject()
            .put("rtc_duration", duration)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
    }

    /**
     * pre_courseware_duration
     * 从进教室接口成功时开始计算时长
     */
    fun reportPreCoursewareDuration() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24201
            ).isSupported
        ) {
            return
        }
        // Same base time and cap as the pre-RTC duration.
        if (enterApiEndTime == 0L) {
            return
        }
        val duration = System.currentTimeMillis() - enterApiEndTime
        if (duration > 20 * 1000) {
            //超过20s的异常数据直接不打点了
            return
        }
        RoomLogger.d("pre_courseware_duration=$duration")
        val params = JSONObject()
            .put("enter_type", enterType)
        val metrics = JSONObject()
            .put("pre_courseware_duration", duration)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
    }

    /**
     * Same base time and cap as reportPreCoursewareDuration; only the metric key,
     * pre_courseware_duration1, differs.
     */
    fun reportPreCoursewareDuration1() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24202
            ).isSupported
        ) {
            return
        }
        if (enterApiEndTime == 0L) return
        val duration = System.currentTimeMillis() - enterApiEndTime
        if (duration > 20 * 1000) return
        RoomLogger.d("pre_courseware_duration1=$duration")
        val params = JSONObject().put("enter_type", enterType)
        val metrics = JSONObject().put("pre_courseware_duration1", duration)
        MonitorReporter.reportEvent("classroom_room_duration_service", params, metrics)
    }

    /**
     * Same base time and cap as reportPreCoursewareDuration, with the metric key
     * pre_courseware_duration2.
     */
    fun reportPreCoursewareDuration2() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24203
            ).isSupported
        ) {
            return
        }
        if (enterApiEndTime == 0L) return
        val duration = System.currentTimeMillis() - enterApiEndTime
        if (duration > 20 * 1000) return
        RoomLogger.d("pre_courseware_duration2=$duration")
        val params = JSONObject()
            .put("enter_type", enterType)
        val metrics = JSONObject()
            .put("pre_courseware_duration2", duration)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
    }

    // pre_courseware_duration3 只上报一次
    fun reportPreCoursewareDuration3() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24204
            ).isSupported
        ) {
            return
        }
        if (enterApiEndTime == 0L) return
        // The flag is set just before sending and cleared by resetState, so each attempt sends at
        // most one duration3. A call over the cap returns before setting it.
        if (preCoursewareReported) return
        val duration = System.currentTimeMillis() - enterApiEndTime
        if (duration > 20 * 1000) return
        RoomLogger.d("pre_courseware_duration3=$duration")
        preCoursewareReported = true
        val params = JSONObject()
            .put("enter_type", enterType)
        val metrics = JSONObject()
            .put("pre_courseware_duration3", duration)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
    }

    /**
     * static_courseware_duration
     */
    fun reportStaticCoursewareDuration(duration: Long) {
        if (PatchProxy.proxy(
                arrayOf(duration),
                this,
                changeQuickRedirect,
                false,
                24205
            ).isSupported
        ) {
            return
        }
        // The duration comes from the caller and is capped at 20_000 ms like the other courseware
        // stages.
        if (duration > 20 * 1000) {
            //超过20s的异常数据直接不打点了
            return
        }
        RoomLogger.d("static_courseware_duration=$duration")
        val params = JSONObject()
            .put("enter_type", enterType)
        val metrics = JSONObject()
            .put("static_courseware_duration", duration)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
    }

    /**
     * interactive_courseware_duration
     */
    fun reportInteractiveCoursewareDuration(duration: Long) {
        if (PatchProxy.proxy(
                arrayOf(duration),
                this,
                changeQuickRedirect,
                false,
                24206
            ).isSupported
        ) {
            return
        }
        // The duration comes from the caller and is capped at 20_000 ms.
        if (duration > 20 * 1000) {
            //超过20s的异常数据直接不打点了
            return
        }
        RoomLogger.d("interactive_courseware_duration=$duration")
        val params = JSONObject()
            .put("enter_type", enterType)
        val metrics = JSONObject()
            .put("interactive_courseware_duration", duration)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
    }


    /**
     * Ends any open attempt with isSuccess true, which adds 0b10000 to the mask, so an exit before
     * completion never reports 0. If the attempt already ended, its start stamp is gone and
     * nothing more is sent.
     */
    fun onExitRoom() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24207
            ).isSupported
        ) {
            return
        }
        RoomLogger.i("QualityMonitor.onExitRoom")
        // The pause times are reset and EnterRoomMonitor is flushed before the final report.
        resetPauseTimes()
        EnterRoomMonitor.flushPendingEnds()
        reportEnterRoomActionEnd(true, 0)
    }

    /**
     * 与ROOM_SERVICE独立
     * video_play_duration
     */
    fun reportVideoPlay(success: Boolean, code: Int? = 0) {
        if (PatchProxy.proxy(
                arrayOf(success, code),
                this,
                changeQuickRedirect,
                false,
                24208
            ).isSupported
        ) {
            return
        }
        // The base time is the preload success time if one was recorded, otherwise enter API
        // success. With neither, the result event is still sent, but with null metrics.
        val metrics = when {
            videoPreloadTime > 0 -> {
                val duration = System.currentTimeMillis() - videoPreloadTime
                RoomLogger.d("video_play_result=$duration")
                JSONObject()
                    .put("video_play_duration", duration)
            }
            enterApiEndTime > 0 -> {
                val duration = System.currentTimeMillis() - enterApiEndTime
                RoomLogger.d("video_play_result=$duration")
                JSONObject()
                    .put("video_play_duration", duration)
            }
            else -> {
                null
            }
        }
        val params = JSONObject()
            .put("video_play_result", code)
        MonitorReporter.reportEvent(
            "classroom_room_duration_service",
            params,
            metrics
        )
        // The video play result also serves as the channel step. onJoinChannel completes the
        // joinChannel subject whether or not it succeeded.
        onJoinChannel(success)
    }

    /**
     * 用于记录加入RTC频道成功与否
     */
    fun onJoinChannel(isSuccess: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(isSuccess),
                this,
                changeQuickRedirect,
                false,
                24210
            ).isSupported
        ) {
            return
        }
        //已完成过该步骤，要避免重复调用
        if ((status and STEP_CHANNEL) == 0) return
        RoomLogger.i("QualityMonitor.onJoinChannel isSuccess=$isSuccess;status=$status")
        EnterRoomMonitor.setCameraState(isSuccess)
        // On failure, bit 0b100 stays set but the subject is still completed, so the attempt can
        // end through the merged completion with that bit in the reported mask.
        if (isSuccess) {
            setStatus(status xor STEP_CHANNEL)
        }
        subjects["joinChannel"]?.onComplete()
        // With the skip flag on and the camera open, a joined channel also marks courseware as
        // rendered.
        if (skipCoursewareWhenCameraOpen && teacherCameraOpen) {
            onCoursewareRender(true)
        }
    }

    /**
     * Only forwards to EnterRoomMonitor; the status mask and the step subjects are untouched.
     */
    fun reportRoomError(success: Boolean, type: String, errorType: String) {
        if (PatchProxy.proxy(
                arrayOf(success, type, errorType),
                this,
                changeQuickRedirect,
                false,
                24211
            ).isSupported
        ) {
            return
        }
        EnterRoomMonitor.finishInnerEnter(success, type, errorType)
    }

    /**
     * 用于记录课件自绘成功与否
     */
    fun onCoursewareRender(
        isSuccess: Boolean,
        type: String = "empty",
        errorType: String = "",
    ) {
        if (PatchProxy.proxy(
                arrayOf(isSuccess, type, errorType),
                this,
                changeQuickRedirect,
                false,
                24213
            ).isSupported
        ) {
            return
        }
        //已完成过该步骤，要避免重复调用
        if ((status and STEP_COURSEWARE) == 0) return
        RoomLogger.i("QualityMonitor.onCoursewareRender isSuccess=$isSuccess;status=$status;cameraOpen=$teacherCameraOpen")
        EnterRoomMonitor.finishNoLimitEnter(isSuccess, type, errorType)
        // As with the channel step, a failure leaves 0b10 set but still completes the subject.
        if (isSuccess) {
            setStatus(status xor STEP_COURSEWARE)
        }
        subjects["coursewareRender"]?.onComplete()
        // Results reach the courseware observable only while an attempt is open. After a reset the
        // mask is 0b111 again, so the bit guard passes, but setStatus drops the change because
        // enterRoomTime is 0.
        if (timestamps["enter_room_action_id"] != null) {
            coursewarePublisher.onNext(isSuccess)
        }
    }


    /**
     * 上报进教室结果与总时长，并重置状态
     */
    private fun reportEnterRoomActionEnd(isSuccess: Boolean, timeout: Int) {
        if (PatchProxy.proxy(
                arrayOf(isSuccess, timeout),
                this,
                changeQuickRedirect,
                false,
                24215
            ).isSupported
        ) {
            return
        }
        // The first end clears both the start stamp and enterRoomTime, so later ends from the
        // timer, exit or merged completion stop here and send nothing.
        val actionId = timestamps["enter_room_action_id"] ?: return
        if (enterRoomTime == 0L) return
        if (isSuccess) {
            // isSuccess is true only when called from onExitRoom, so 0b10000 marks an end caused
            // by leaving the room.
            setStatus(status or 0b10000)
        }
        val duration = System.currentTimeMillis() - actionId
        //0教师未开启，1教师开启
        val cameraStatus = if (teacherCameraOpen) 1 else 0
        // When NetworkUtils.b returns false for the app context, NETWORK_ERROR (0b1000) is added.
        // Example: exiting with only courseware pending gives 0b10 or 0b10000, which is 18, or 26
        // with the network bit.
        if (!NetworkUtils.b(ClassroomConfig2.get().context)) {
            setStatus(status or NETWORK_ERROR)
        }
        RoomLogger.i(
            "enter_room_action_end", Bundle().apply {
                putInt("status", status)
                putLong("duration", duration)
                putInt("api_errno", apiErrno)
                putString("enter_type", getEnterType())
                putBoolean("is_background", background)
                putString("trace_id", formatTraceId(enterRoomTime))
                putInt("timeout", timeout)
                putInt("teacher_camera_state", cameraStatus)
            }
        )
        val params = JSONObject()
            .put("enter_room_action_result_new", status)
            .put("enter_type", enterType)
            .put("error_type", apiErrno)
            .put("teacher_camera_state", cameraStatus)
        val metrics = JSONObject()
            .put("enter_room_action_duration_new", duration)

        MonitorReporter.reportEvent("classroom_room_service", params, metrics)
        // Only an attempt whose mask is 0 also gets the enter_room_action_duration metric.
        if (status == 0) {
            MonitorReporter.reportEvent(
                "classroom_room_duration_service",
                data = JSONObject()
                    .put("enter_type", getEnterType())
                    .put("teacher_camera_state", cameraStatus),
                duration = JSONObject()
                    .put("enter_room_action_duration", duration)
            )
        }
        // resetState runs while enterRoomTime is still nonzero, so its setStatus(0b111) is
        // accepted. Clearing enterRoomTime first would leave the final mask in place for the next
        // attempt.
        resetState()
        enterRoomTime = 0L
    }

    /**
     * Writes to the mask go through the object's lock and are dropped while no attempt is open;
     * all writes to status go through here.
     */
    @Synchronized
    private fun setStatus(newStatus: Int) {
        if (PatchProxy.proxy(
                arrayOf(newStatus),
                this,
                changeQuickRedirect,
                false,
                24217
            ).isSupported
        ) {
            return
        }
        RoomLogger.i("QualityMonitor.setStatus=$newStatus;$enterRoomTime")
        if (enterRoomTime == 0L) return
        status = newStatus
    }

    /**
     * Returns every per-attempt field to its default and disposes both subscriptions, which stops
     * the 20-second timer. The pause times and sessionId are left alone.
     */
    private fun resetState() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24218
            ).isSupported
        ) {
            return
        }
        enterApiEndTime = 0
        apiErrno = 0
        teacherCameraOpen = true
        skipCoursewareWhenCameraOpen = false
        preCoursewareReported = false
        enterType = "none"
        videoPreloadTime = 0
        viewRenderStartTime = 0
        setStatus(0b111)
        background = false
        subjects.clear()
        timestamps.clear()
        combinedDisposable?.dispose()
        timeoutDisposable?.dispose()
    }

    /**
     * Clears the flag read by the timeout handler and informs EnterRoomMonitor.
     */
    fun onForeground() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24219
            ).isSupported
        ) {
            return
        }
        background = false
        EnterRoomMonitor.markForeground()
    }

    /**
     * While this flag is set, a timeout with only courseware pending is recorded with errno -1000.
     */
    fun onBackground() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24220
            ).isSupported
        ) {
            return
        }
        background = true
        EnterRoomMonitor.markBackground()
    }

    /**
     * Each of the five take-photo reporters sends only while take_picture_begin_time is present
     * and then removes it, so for each recorded begin time only the first of them to run is sent.
     * resetState also drops a pending begin time.
     */
    fun reportTakePhotoResultOne() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24222
            ).isSupported
        ) {
            return
        }
        timestamps["take_picture_begin_time"]?.let {
            val params = JSONObject()
                .put("take_photo_result", 1)
            MonitorReporter.monitorEvent(
                serviceName = "classroom_courseware_service",
                data = params,
                duration = null
            )
            timestamps.remove("take_picture_begin_time")
        }
    }

    /**
     * Same pattern as result one, sending take_photo_result 2 with no duration.
     */
    fun reportTakePhotoResultTwo() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24223
            ).isSupported
        ) {
            return
        }
        timestamps["take_picture_begin_time"]?.let {
            val params = JSONObject()
                .put("take_photo_result", 2)
            MonitorReporter.monitorEvent(
                serviceName = "classroom_courseware_service",
                data = params,
                duration = null
            )
            timestamps.remove("take_picture_begin_time")
        }
    }

    /**
     * Same pattern, sending take_photo_result 3 with no duration.
     */
    fun reportTakePhotoResultThree() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24224
            ).isSupported
        ) {
            return
        }
        timestamps["take_picture_begin_time"]?.let {
            val params = JSONObject()
                .put("take_photo_result", 3)
            MonitorReporter.monitorEvent(
                serviceName = "classroom_courseware_service",
                data = params,
                duration = null
            )
            timestamps.remove("take_picture_begin_time")
        }
    }

    /**
     * Same pattern, sending take_photo_result 4 with no duration.
     */
    fun reportTakePhotoResultFour() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24225
            ).isSupported
        ) {
            return
        }
        timestamps["take_picture_begin_time"]?.let {
            val params = JSONObject()
                .put("take_photo_result", 4)
            MonitorReporter.monitorEvent(
                serviceName = "classroom_courseware_service",
                data = params,
                duration = null
            )
            timestamps.remove("take_picture_begin_time")
        }
    }


    /**
     * The only take-photo result that also sends a duration, measured from the stored begin time.
     */
    fun reportTakePhotoResultZero() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                24226
            ).isSupported
        ) {
            return
        }
        timestamps["take_picture_begin_time"]?.let {
            val duration = System.currentTimeMillis() - it
            val params = JSONObject()
                .put("take_photo_result", 0)
            val metrics = JSONObject()
                .put("take_photo_duration", duration)
            MonitorReporter.monitorEvent(
                serviceName = "classroom_courseware_service",
                data = params,
                duration = metrics
            )
            timestamps.remove("take_picture_begin_time")
        }
    }


    /**
     * Step bits of the status mask, where a set bit means the step is pending. The mask starts at
     * 0b111, and reportEnterRoomActionEnd may add NETWORK_ERROR and 0b10000, so a reported 0 means
     * all three steps succeeded.
     */
    private val STEP_INTERFACE = 0b1
    private val STEP_COURSEWARE = 0b10
    private val STEP_CHANNEL = 0b100
    private val NETWORK_ERROR = 0b1000


}
