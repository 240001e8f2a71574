/*
 * Opens and closes a classroom session through LiveRoomApi while recording enter-room quality
 * metrics. enterPlayback2 stamps a start time and sends the enter request. On success or failure
 * it logs room_enter_api_end, notifies QualityMonitor and reports to MonitorReporter before
 * clearing the stamp, and a successful response then goes through the overridable buildRoomModule.
 * leavePlayback reads the same stamp to log an enter that is still pending, then sends the exit
 * request.
 */
package com.edu.classroom.room.repo

import androidx.core.os.bundleOf

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.room.RoomLog
import com.edu.classroom.room.repo.api.LiveRoomApi

import edu.drariza.common.ClientType
import edu.drariza.room.EnterRoomRequest
import edu.drariza.room.EnterRoomResponse
import edu.drariza.room.ExitRoomRequest

import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo

import io.reactivex.Completable
import io.reactivex.Single

import org.json.JSONObject

import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
open class RoomRepository @Inject constructor(
    private val retrofit: ServiceLocator,
    @Named private val source: String) : PlaybackRepository {

    /**
     * Wall-clock start of the enter call, where 0 means no call is pending. It is set when
     * enterPlayback2 begins and cleared after either outcome is logged, which lets leavePlayback
     * detect an unfinished enter.
     */
    private var enterStartTs = 0L
    /**
     * The service is created from the locator on first use, not at construction.
     */
    private val liveRoomApi: Lazy<LiveRoomApi> = lazy { retrofit.getService(LiveRoomApi::class.java) }

    override fun enterPlayback2(roomId: String, type: ClientType?): Single<RoomBaseInfo> {
        QualityMonitor.onEnterRoomBegin()
        enterStartTs = System.currentTimeMillis()
        RoomLog.i("room_enter_api_begin", bundleOf(
            "trace_id" to QualityMonitor.formatTraceId(this.enterStartTs),
            "enter_room_action_id" to QualityMonitor.getEnterRoomActionId()
        ))
        // A null type falls back to the normal student client.
        val request = EnterRoomRequest(roomId,
            type ?: ClientType.ClientTypeStudentNormal, false)
        // This callback gets the duration measured by withDuration and runs only on a successful
        // response. Its logging happens before map builds the model, while errors skip both and go
        // to doOnError.
        return ApiRxUtils.withDuration(getLiveRoomApi().enterClassroom(request)) { _, duration ->
                RoomLog.i("room_enter_api_end", bundleOf(
                    "status" to 0,
                    "trace_id" to QualityMonitor.formatTraceId(this.enterStartTs),
                    "enter_room_action_id" to QualityMonitor.getEnterRoomActionId(),
                    "source" to source,
                    "enter_type" to QualityMonitor.getEnterType(),
                    "api_errno" to 0,
                    "duration" to duration,
                    "monitorsdk" to SDKMonitorUtils.getSdkVersion()
                ))
                // Cleared only after the log above, which still needs the stamp for its trace id.
                enterStartTs = 0
                QualityMonitor.onEnterRoomInterface(true)
                val resultJson = JSONObject()
                    .put("enter_api_result_new", 0)
                val timeJson = JSONObject()
                    .put("enter_api_duration_new", duration)
                MonitorReporter.reportEvent(
                    "classroom_room_service",
                    resultJson, timeJson
                )
            }.doOnError {
                var errNo = 0

                // Status is -2 for an ApiServerException, whose errNo is also reported on its own.
                // Otherwise it is -1 when NetworkUtils.b returns true for the app context and -4
                // when it returns false, and errNo stays 0.
                val status = when (it) {
                    is ApiServerException -> {
                        errNo = it.errNo
                        val monitorData = JSONObject()
                            .put("enter_room_api_errno_new", errNo)
                        MonitorReporter.reportEvent(
                            "classroom_room_service",
                            monitorData
                        )
                        -2
                    }
                    else -> if (NetworkUtils.b(ClassroomConfig2.get().context)) {
                        -1
                    } else {
                        -4
                    }
                }
                // Measured by hand here; for example, a start at 10,000 ms and a failure at 10,750
                // ms gives 750. If the stamp is already cleared, the duration is -1.
                val duration = if (this.enterStartTs > 0) {
                    System.currentTimeMillis() - this.enterStartTs
                } else -1
                RoomLog.e("room_enter_api_end", it, bundleOf(
                    "status" to status,
                    "trace_id" to QualityMonitor.formatTraceId(this.enterStartTs),
                    "api_errno" to errNo,
                    "duration" to duration,
                    "source" to source,
                    "enter_type" to QualityMonitor.getEnterType(),
                    "enter_room_action_id" to QualityMonitor.getEnterRoomActionId()
                ))
                // Reset after the error log for the same reason as on success.
                enterStartTs = 0
                QualityMonitor.onEnterRoomInterface(false, errNo)
                val resultJson = JSONObject()
                    .put("enter_api_result_new", status)
                val errnoJson = JSONObject()
                    .put("enter_api_errno_new", errNo)
                MonitorReporter.reportEvent(
                    "classroom_room_service",
                    resultJson, null, errnoJson
                )
            }
            .map { buildRoomModule(it) }
    }

    /**
     * The default mapping into a LiveRoomInfo. Subclasses override it to build another
     * RoomBaseInfo from the same response.
     */
    open fun buildRoomModule(response: EnterRoomResponse): RoomBaseInfo {
        with(response) {
            return LiveRoomInfo(room_info, channel_conf, rtc_conf, fsm, user_state, group_state,
                deprecated_dual_stream_config, deprecated_stream_resolution_config,
                external_rtc_confs, rtc_conf_rules, deputy_rtc_confs, user_info,
                module_gray_map)
        }
    }

    override fun leavePlayback(roomId: String, type: ClientType?): Completable {
        // A stamp that is still set means the enter call has neither succeeded nor failed, so it
        // is logged with status -3 and the elapsed time. The stamp is not cleared here.
        if (enterStartTs > 0) {
            val duration = System.currentTimeMillis() - enterStartTs

            RoomLog.i("room_enter_api_end", bundleOf(
                "status" to -3,
                "trace_id" to QualityMonitor.formatTraceId(enterStartTs),
                "duration" to duration,
                "enter_room_action_id" to QualityMonitor.getEnterRoomActionId(),
                "enter_type" to QualityMonitor.getEnterType(),
                "api_errno" to 0
            ))
        }

        val request = ExitRoomRequest(roomId, type
                ?: ClientType.ClientTypeStudentNormal)
        // The exit response body is discarded, so the Completable only completes or errors.
        return getLiveRoomApi().exitClassroom(request).ignoreElement()
    }

    private fun getLiveRoomApi(): LiveRoomApi = liveRoomApi.value


}
