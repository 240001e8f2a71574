/*
 * Collects classroom usage statistics and uploads them to a server when room events happen and on
 * a repeating heartbeat. The public report and lifecycle methods launch coroutines on a
 * main-thread scope that update the current event, upload type, role and foreground state.
 * handleEvent then gates each event on whether the user is in the room and calls uploadEvent.
 * uploadEvent takes a snapshot of that state and of the collected playback slices, then moves to
 * the IO dispatcher, where uploadStatistics adds permission, volume and RTC data, builds the
 * request and subscribes to the upload. Playback callbacks feed onProgressChange and onSeek, which
 * build the slices, and each server response resets the heartbeat interval.
 */
package com.edu.classroom.room.statistics

import android.Manifest
import android.content.Context
import android.media.AudioManager
import android.os.Message
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.room.RoomLog
import edu.drariza.common.ClientType
import edu.drariza.room.RTCStatus
import edu.drariza.room.RoomDataEquipmentStatus
import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataOnlineStatusType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataStatusType
import edu.drariza.room.RoomDataUploadRequest
import edu.drariza.room.RoomDataUploadResponse
import edu.drariza.room.RoomDataUploadType
import edu.drariza.room.VideoDuration
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Field state is written inside coroutines launched on the main dispatcher, while uploadStatistics
 * runs on the IO dispatcher, so lastUploadTime is read and written under a lock on this instance.
 */
@ClassroomScope
open class RoomStatisticsReporter @Inject constructor(
    @Named private val roomId: String,
    private val playStatusHandler: PlaybackWrapperRegistry,
    private val clientType: ClientType
) : IntervalTimer(), RoomDataReporter, CoroutineScope {

    /** 房间内发生的场景事件类型状态 */
    private var eventType: RoomDataEventType = RoomDataEventType.RoomDataEventTypeUnknown

    /** 上报类型 */
    private var uploadType: RoomDataUploadType = RoomDataUploadType.RoomDataUploadTypeUnknown

    /** 用户角色类型 */
    private var roleType: RoomDataRoleType = RoomDataRoleType.RoomDataRoleTypeUnknown

    /** 是否已经在房间内 */
    private var inRoom: Boolean = false

    /** 前后台状态 */
    private var onlineStatus: RoomDataOnlineStatusType = RoomDataOnlineStatusType.RoomDataOnlineStatusTypeForeground

    /** 最后上报的时间戳 */
    private var lastUploadTime: Long = 0

    /** 当前正在记录的播放片段 */
    private var pendingSegment: UserStateSlice? = null

    /**
     * Taken from the global config; the volume lookup below guards it with a null-safe call.
     */
    private val context = ClassroomConfig2.get().context

    private val disposables = CompositeDisposable()

    /**
     * Guarded by its own monitor because setListener and the IO-thread upload can touch it from
     * different threads.
     */
    private val listeners = arrayListOf<RTCStatusListener>()

    /**
     * Holds finished playback slices until an upload takes them through flushSegments(true).
     */
    private val segments = arrayListOf<UserStateSlice>()

    private val progressSubject = PublishSubject.create<Int>()

    private val scope: CoroutineScope = MainScope()

    /**
     * The debounce logs only the last position after two quiet seconds; positions at 0 s, 1 s and
     * 1.5 s followed by silence log only the 1.5 s value, at about 3.5 s.
     */
    private val progressDisposable: Disposable =
        progressSubject.debounce(2, TimeUnit.SECONDS).subscribe(ProgressConsumer.instance)


    init {
        // 30秒心跳上报
        interval = 30_000L
        // Position updates extend or open the pending slice, and any play/pause change closes it.
        playStatusHandler.addWrapper(object : PlaybackEventAdapter() {
            override fun onPositionChanged(videoPosition: Int) {
                onProgressChange(videoPosition)
            }

            // Both arguments are ignored, so every playing-state change is handled like a seek.
            override fun onPlayingChangedAt(playing: Boolean, videoPosition: Long) {
                onSeek()
            }
        })
    }


    /**
     * A null listener is ignored; the same listener added twice is called twice per upload.
     */
    override fun setListener(listener: RTCStatusListener?) {
        listener?.let {
            synchronized(listeners) {
                listeners.add(it)
            }
        }
    }

    /**
     * The assignment and handleEvent run later on the main dispatcher, in the order the calls were
     * posted.
     */
    override fun reportEvent(type: RoomDataEventType) {
        RoomLog.i("statistics_set_event_type:" + type.ordinal)
        launch {
            eventType = type
            handleEvent(type)
        }
    }

    override fun reportUpload(type: RoomDataUploadType) {
        RoomLog.i("statistics_set_upload_type:" + type.ordinal)
        launch {
            uploadType = type
        }
    }

    override fun reportRole(type: RoomDataRoleType) {
        RoomLog.i("statistics_set_role_type:" + type.ordinal)
        launch {
            roleType = type
        }
    }

    /**
     * The background status is set before the switch event is posted, so that event's upload
     * already carries the background state.
     */
    override fun pause() {
        RoomLog.i("statistics_set_background")
        launch {
            onlineStatus = RoomDataOnlineStatusType.RoomDataOnlineStatusTypeBackground
            reportEvent(RoomDataEventType.RoomDataEventTypeSwitchBackground)
            RoomLog.reportEnterBackground()
        }
    }

    override fun start() {
        RoomLog.i("statistics_set_foreground")
        launch {
            onlineStatus = RoomDataOnlineStatusType.RoomDataOnlineStatusTypeForeground
            reportEvent(RoomDataEventType.RoomDataEventTypeSwitchForeground)
            RoomLog.reportEnterForeground()
        }
    }

    /**
     * Only the timer is released; no leave-room upload is sent here.
     */
    override fun stop() {
        RoomLog.i("statistics_destroy")
        releaseTimer()
    }

    /**
     * Duplicate enter or leave events are ignored through inRoom. Heartbeat and switch events
     * upload only between enter and leave. Any other type is stored in eventType but triggers no
     * upload.
     */
    internal suspend fun handleEvent(type: RoomDataEventType) {
        when (type) {
            RoomDataEventType.RoomDataEventTypeSwitchBackground,
            RoomDataEventType.RoomDataEventTypeSwitchForeground,
            RoomDataEventType.RoomDataEventTypeHeartbeat -> {
                if (inRoom) {
                    startTimer()
                    uploadEvent(type)
                }
            }
            RoomDataEventType.RoomDataEventTypeEnterRoom -> {
                if (!inRoom) {
                    inRoom = true
                    startTimer()
                    uploadEvent(type)
                }
            }
            // cancelScheduled stops further heartbeats before the final leave upload is sent.
            RoomDataEventType.RoomDataEventTypeLeaveRoom -> {
                if (inRoom) {
                    inRoom = false
                    cancelScheduled()
                    uploadEvent(type)
                }
            }
            else -> {
            }
        }
    }

    /**
     * The enums and the flushed slice list are captured on the main dispatcher before the IO
     * switch, so a reportX call made meanwhile cannot change this request.
     */
    internal suspend fun uploadEvent(type: RoomDataEventType) {

        val eventType = RoomDataEventType.fromValue(type.value)
        val uploadType = RoomDataUploadType.fromValue(uploadType.value)
        val roleType = RoomDataRoleType.fromValue(roleType.value)
        val onlineType = RoomDataOnlineStatusType.fromValue(onlineStatus.value)
        val userStateList = flushSegments(true)
        withContext(Dispatchers.IO) {
            uploadStatistics(eventType, uploadType, roleType, onlineType, userStateList)
        }
    }

    private fun uploadStatistics(
        eventType: RoomDataEventType,
        uploadType: RoomDataUploadType,
        roleType: RoomDataRoleType,
        onlineStatus: RoomDataOnlineStatusType,
        userStateList: List<UserStateSlice>
    ) {
        // Starts empty, and each listener appends its own statuses into this shared list.
        val rtcStatusList = arrayListOf<RTCStatus>()
        for (listener in synchronized(listeners) { listeners.toList() }) {
            listener.onRtcStatuses(rtcStatusList)
        }

        val recordAudiostatus =
            if (PermissionManager.getInstance().isPermissionGranted(
                    context,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                RoomDataStatusType.RoomDataStatusTypeEnable
            } else {
                RoomDataStatusType.RoomDataStatusTypeDisable
            }

        //是否有摄像头权限
        val cameraStatus =
            if (PermissionManager.getInstance().isPermissionGranted(
                    context,
                    Manifest.permission.CAMERA
                )
            ) {
                RoomDataStatusType.RoomDataStatusTypeEnable
            } else {
                RoomDataStatusType.RoomDataStatusTypeDisable
            }

        val videoDurations = toVideoDurations(userStateList)
        RoomLog.i("statistics_upload_video_duration: " + describeDurations(videoDurations))
        // Stays -1 when there is no context, no AudioManager or a volume error. With current 7 and
        // max 15, the result is 7 / 15 × 100 = 46.67, truncated to 46.
        var percent = -1
        context?.let {
            val audioManager = it.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            if (audioManager != null) {
                try {
                    val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    percent = (current.toFloat() / max.toFloat() * 100).toInt()
                } catch (e: Exception) {
                    RoomLog.e("statistics_get_volume_error: ${e.stackTrace}")
                }
            }
        }

        //设备状态
        val equipmentStatus = RoomDataEquipmentStatus(percent, percent, recordAudiostatus, cameraStatus)
        // Building the request and recording the new upload time under one lock means
        // last_timestamp always holds the previous build's time. The new time is stored even if
        // the request is then dropped or fails.
        val builder = synchronized(this) {
            val built = buildRequest(
                uploadType,
                roleType,
                eventType,
                equipmentStatus,
                onlineStatus,
                videoDurations,
                rtcStatusList
            )

            lastUploadTime = NtpClock.now()
            built
        }
        // Only the first upload may have a zero last_timestamp, and it must be an enter-room
        // event; anything else is logged and dropped. Because lastUploadTime was already updated
        // above, the next upload passes this check.
        if (builder.last_timestamp <= 0 && eventType != RoomDataEventType.RoomDataEventTypeEnterRoom) {
            RoomLog.e("statistics_upload_room_data_param_error $eventType")
        } else {
            val reportRequest = ApiRxUtils.applySchedulers(IUpdateRoomDataApi.getApi().uploadRoomData(builder.build()))
                .subscribe(object : Consumer<RoomDataUploadResponse> {
                    // The server interval is in seconds and is stored in milliseconds: 15 becomes
                    // 15000, while a null or 0 value becomes 30000.
                    override fun accept(response: RoomDataUploadResponse) {
                        // 服务端下发的心跳间隔（秒），缺省或为0时使用30秒
                        var interval = response.interval?.toLong() ?: 30
                        if (interval == 0L) {
                            interval = 30
                        }
                        this@RoomStatisticsReporter.interval = interval.times(1_000)
                        RoomLog.i("statistics_upload_room_data_success " + interval.times(1_000))
                    }
                }, UploadErrorConsumer.instance)
            disposables.add(reportRequest)
        }
    }

    /**
     * One lazily created shared instance logs failed uploads, so an upload error reaches this
     * logger rather than RxJava's unhandled-error path.
     */
    class UploadErrorConsumer private constructor() : Consumer<Throwable> {
        companion object {
            val instance by lazy {
                UploadErrorConsumer()
            }
        }

        override fun accept(e: Throwable) {
            logUploadError(e)
        }

        private fun logUploadError(e: Throwable) {
            RoomLog.e("statistics_upload_room_data_failed", e)
        }
    }

    /**
     * A single shared instance receives the debounced positions and only logs them.
     */
    class ProgressConsumer private constructor() : Consumer<Int> {
        companion object {
            val instance by lazy {
                ProgressConsumer()
            }
        }

        override fun accept(progress: Int) {
            logProgress(progress)
        }

        private fun logProgress(progress: Int) {
            RoomLog.i("statistics_onProgress_change:" + progress)
        }
    }

    /**
     * Each timer tick posts a heartbeat, which handleEvent uploads only while in the room.
     */
    override fun onTick(msg: Message?) {
        RoomLog.i("statistics_handle_heartbeat")
        reportEvent(RoomDataEventType.RoomDataEventTypeHeartbeat)
    }

    /**
     * Closes the pending slice into segments; the returned live list is not used here.
     */
    fun onSeek() {
        RoomLog.i("statistics_onSeek")
        flushSegments(false)
    }

    /**
     * Every position goes to the debounced log first, including 0 and positions reported in the
     * background. Neither of those changes the slices. The first other position opens a slice with
     * the NTP time, and later ones overwrite its state.
     */
    fun onProgressChange(progress: Int) {
        progressSubject.onNext(progress)
        if (progress == 0) {
            return
        }
        if (isInBackground()) {
            return
        }
        if (pendingSegment != null) {
            pendingSegment?.state = progress
        } else {
            pendingSegment = UserStateSlice(progress, NtpClock.now())
        }
    }

    private fun isInBackground(): Boolean {
        return onlineStatus == RoomDataOnlineStatusType.RoomDataOnlineStatusTypeBackground
    }

    /**
     * The pending slice is ended if still open and kept only when its state is positive. The
     * pending slot is always cleared. With needsClone true the caller gets a copy and segments is
     * emptied; otherwise the live list is returned and kept.
     */
    private fun flushSegments(needsClone: Boolean): List<UserStateSlice> {
        val pendingSegmentCopy = pendingSegment
        if (pendingSegmentCopy != null) {
            if (!pendingSegmentCopy.hasEnded) {
                pendingSegmentCopy.recordNtpEndTime()
            }
            if (pendingSegmentCopy.state > 0) {
                segments.add(pendingSegmentCopy)
            }
        }
        pendingSegment = null
        return if (needsClone) {
            val ret: List<UserStateSlice> = ArrayList(segments)
            segments.clear()
            ret
        } else {
            segments
        }
    }

    /**
     * A null list yields an empty list. For a slice with start 10, state 40 and NTP times 1000 and
     * 32000, the entry is start 10, end 40, duration 30 and stay 31000.
     */
    private fun toVideoDurations(userStateList: List<UserStateSlice>?): List<VideoDuration> {
        val videoDuration = arrayListOf<VideoDuration>()
        userStateList?.let {
            for (userState in userStateList) {
                videoDuration.add(
                    VideoDuration(
                        userState.videoStartTime,
                        userState.state,
                        userState.state - userState.videoStartTime,
                        (userState.ntpEndTime - userState.ntpStartTime).toInt()
                    )
                )
            }
        }
        return videoDuration
    }

    /**
     * Produces the count followed by one brace group per entry, for example "1 {10 40 30 31000}".
     */
    private fun describeDurations(durations: List<VideoDuration>?): String {
        if (durations == null) {
            return "null"
        }
        if (durations.isEmpty()) {
            return "empty"
        }
        val sb = StringBuffer()
        sb.append(durations.size)
        for (duration in durations) {
            sb.append(" {${duration.start_pos} ${duration.end_pos} ${duration.duration} ${duration.stay_duration}}")
        }
        return sb.toString()
    }

    /**
     * Reads the lastUploadTime field directly, so uploadStatistics calls it inside its lock. The
     * user id is fetched from the global config on every build.
     */
    fun buildRequest(
        uploadType: RoomDataUploadType,
        roleType: RoomDataRoleType,
        eventType: RoomDataEventType,
        roomDataEquipmentStatus: RoomDataEquipmentStatus,
        onlineType: RoomDataOnlineStatusType,
        videoDuration: List<VideoDuration>,
        rtcStatusList: List<RTCStatus>
    ): RoomDataUploadRequest.Builder {
        val userRequest =
            RoomDataUploadRequest.Builder()
                .room_id(roomId)

        userRequest.apply {
            user_id = ClassroomConfig2.get().accountInfo.userId.invoke()
            upload_type = uploadType
            user_role = roleType
            event_type = eventType

            // Together with last_timestamp, this gives the span covered by this report.
            current_timestamp = NtpClock.now()
            last_timestamp = lastUploadTime


            equipment_status = roomDataEquipmentStatus
            online_status = onlineType
            client_type = clientType


            video_duration_list = videoDuration


            rtc_status_list = rtcStatusList
        }
        return userRequest
    }

    /**
     * Delegating to the MainScope's context makes every launch in this class run on the main
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


}
