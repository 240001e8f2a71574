/*
 * Wraps the base room's enter flow for playback and logs and reports how each attempt starts,
 * succeeds or fails. enterStartTime is set when the Completable is subscribed. Both outcome
 * handlers use it to build the same trace id as the begin log, then reset it to zero. On success
 * the reported duration is QualityMonitor's paused duration when positive, else the value
 * toUnitUploadSuccess supplies. On error the throwable's type is mapped to a numeric status.
 */
package com.edu.classroom.room

import androidx.core.os.bundleOf
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.rx.toUnitUploadSuccess
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.MsgParseException
import com.edu.classroom.message.MsgPersistException
import com.edu.classroom.playback.logger.PlaybackLogger
import edu.drariza.common.ClientType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import io.reactivex.Completable
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Named

/**
 * The room always reports the playback upload type and the student role; roomId and clientType
 * pass straight to AbsRoomManager.
 */
class PlaybackRoom @Inject constructor(
        @Named roomId: String,
        clientType: ClientType
) : AbsRoomManager(roomId, clientType) {

    /**
     * NTP time of the current enter attempt's subscription; it is zero between attempts because
     * both outcome handlers reset it.
     */
    private var enterStartTime = 0L


    override fun getUploadType(): RoomDataUploadType = RoomDataUploadType.RoomDataUploadTypePlayback

    override fun getRoleType(): RoomDataRoleType = RoomDataRoleType.RoomDataRoleTypeStudent

    override fun enterRoom(): Completable {
        return super.enterRoom()
                .doOnSubscribe {
                    // Taken at subscription rather than at call time, so each resubscription gets
                    // a fresh start time and trace id.
                    enterStartTime = NtpClock.now()
                    PlaybackLogger.i("playback_enter_begin", bundleOf(
                            "trace_id" to QualityMonitor.formatTraceId(enterStartTime)
                    ))
                }
                .toUnitUploadSuccess {
                    // The paused duration is read and then reset at once, so the next enter
                    // attempt starts counting from zero.
                    val pasueDuration = QualityMonitor.getPausedDuration()
                    QualityMonitor.resetPauseTimes()
                    // For example, a paused duration of 300 is reported as 300 whatever this
                    // holds, while a paused duration of 0 falls back to this.
                    val duration = if (pasueDuration > 0) pasueDuration else this
                    PlaybackLogger.i("playback_enter_end", bundleOf(
                            "duration" to duration,
                            "status" to 0,
                            "trace_id" to QualityMonitor.formatTraceId(enterStartTime),
                            "api_errno" to 0
                    ))
                    // Cleared only after the end log has built its trace id from it.
                    enterStartTime = 0L
                    MonitorReporter.reportEvent("classroom_room_service",
                            JSONObject().put("playback_enter_result_new", 0),
                            JSONObject().put("playback_enter_duration_new", duration)
                    )
                    // create_modules_result 0 is sent on every successful enter.
                    MonitorReporter.reportEvent("classroom_room_service",
                            JSONObject().put("create_modules_result", 0))
                }
                .doOnError {
                    // doOnError only observes the failure; the error still reaches the subscriber.
                    val status: Int
                    val errno: Int
                    // 1 means a server API error and carries its errNo, 2 any message fetch, parse
                    // or persist error, 3 a player error, 4 no network, and 999 anything else;
                    // errno is nonzero only for API errors.
                    when {
                        it is ApiServerException -> {
                            status = 1
                            errno = it.errNo
                        }
                        it is MsgFetchException || it is MsgParseException || it is MsgPersistException -> {
                            status = 2
                            errno = 0
                        }
                        it is PlayerException -> {
                            status = 3
                            errno = 0
                        }
                        it is NetworkNotAvailabeException -> {
                            status = 4
                            errno = 0
                        }
                        else -> {
                            status = 999
                            errno = 0
                        }
                    }
                    // Logged before enterStartTime is cleared so the trace id matches
                    // playback_enter_begin.
                    PlaybackLogger.e("playback_enter_end", it, bundleOf(
                            "status" to status,
                            "api_errno" to errno,
                            "trace_id" to QualityMonitor.formatTraceId(enterStartTime)
                    ))
                    enterStartTime = 0L
                    // Unlike the success path, no duration object is sent; the second argument is
                    // null.
                    MonitorReporter.reportEvent("classroom_room_service",
                            JSONObject().put("playback_enter_result_new", status), null)
                    PlaybackLogger.e("PlaybackRoomManager.onError", it)
                    // A failed create_modules_result is reported only when a module failed to enter.
                    if (isCreateModulesFailed()) {
                        MonitorReporter.reportEvent("classroom_room_service",
                                JSONObject().put("create_modules_result", -1))
                    }
                }
    }
}
