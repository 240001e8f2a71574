/*
 * Starts synchronized video playback when the classroom enters an AI record room; other room types
 * complete at once. enterRoom passes the room to loadPlayback. loadPlayback sets the elapsed
 * timer's start time and, for one reporter type, starts a new report session. It then converts the
 * teacher and student video records and asks SyncVideoManager to start playback from the last play
 * position. Load time is sent to the monitor, and success or failure is logged. prepare only logs
 * and completes.
 */
package com.edu.classroom.airecord

import android.content.Context
import com.edu.classroom.airecord.log.RecordLogger
import com.edu.classroom.airecord.module.AiRecordPlaybackReporter
import com.edu.classroom.airecord.module.ElapsedTimer
import com.edu.classroom.base.rx.measureTimeCost
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.playback.VideoInfo2
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.AIRecordRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.videoreport.PlayReporter
import edu.drariza.common.UserVideoInfo
import io.reactivex.Completable
import org.json.JSONObject
import java.util.UUID
import javax.inject.Inject

class AiRecordRoomController @Inject constructor (
    private val context: Context,
    private val progressManager: ElapsedTimer,
    private val playStatusLogger: PlayReporter,
) : RoomLifecycle {

    /**
     * Injected after construction, so it must not be read until injection has run; loadPlayback is
     * its only reader.
     */
    @Inject
    lateinit var syncVideoManager: SyncVideoManager

    override fun enterRoom(result: RoomBaseInfo): Completable {
        if (result is AIRecordRoomInfo) {
            // startPlayback may return null; entering the room then completes immediately instead
            // of failing.
            return loadPlayback(result) ?: Completable.complete()
        }
        return Completable.complete()
    }

    override fun prepare(): Completable {
        RecordLogger.info("VideoController ExitRoom")
        return Completable.complete()
    }

    private fun loadPlayback(room: AIRecordRoomInfo): Completable? {
        // The begin timestamp is multiplied by 1000 before it becomes the timer's start, e.g.
        // 1_700 becomes 1_700_000.
        progressManager.setStartTime(room.roomInfo.real_begin_ts * 1000)
        (playStatusLogger as? AiRecordPlaybackReporter)?.let {
            val id = UUID.randomUUID().toString()
            it.setSessionId(id)
            it.setBaseTime(NtpClock.currentTime())
        }

        val teacherVideoInfo = room.teacherVideoInfo.toPlaybackVideoInfo()
        val studentVideoInfos = room.studentVideoInfos.map { it.toPlaybackVideoInfo() }
        // The safe calls carry a null from startPlayback through the chain, so the whole method
        // returns null in that case.
        return syncVideoManager.startPlayback(teacherVideoInfo, studentVideoInfos, emptyList(), room.lastPlayPosition)
            ?.doOnComplete {
                RecordLogger.info("player prepared")
            }
            ?.measureTimeCost {
                val info = JSONObject().put("playback_video_load_duration", it)
                MonitorReporter.monitorEvent("classroom_playback_service", null, info)
            }
            ?.doOnError {
                RecordLogger.error("player prepare failed", it)
            }
    }

    /**
     * Missing optional fields fall back to 0 for the start and duration and to an empty string for
     * the token. For example, a null duration becomes 0.
     */
    private fun UserVideoInfo.toPlaybackVideoInfo(): VideoInfo2 {
        return VideoInfo2(
            user_id,
            vid,
            video_start_ts_ms ?: 0,
            video_duration_ms ?: 0,
            play_auth_token ?: ""
        )
    }
}
