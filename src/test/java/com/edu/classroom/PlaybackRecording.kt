package com.edu.classroom

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.edu.classroom.playback.PlaybackControllerFactory
import com.edu.classroom.playback.PlaybackServiceFactory
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.playback.report.PlayerSingletonFactory
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.repo.RecordFactory
import com.edu.classroom.videoreport.PlayReporter
import edu.drariza.common.ClientType
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Provider

/**
 * A played-back class's recording, as its room entry prepares it: the server (its data in [backend]) answers the
 * playback entry of [roomId] with a teacher's video, which the playback player prepares. The player plays it on
 * stop() and pauses it on pause(), as the playback screens call it.
 */
fun preparedRecording(backend: File, roomId: String): SyncVideoManager {
    File(backend, "classroom/playback/v1").apply { mkdirs() }.resolve("enter_playback.json").writeText(
        """{"err_no": 0, "ready": true, "room_info": {"room_id": "$roomId"}, "msg_room": {"link": "http://127.0.0.1/$roomId.msg"},
           "teacher_video_info": {"user_id": "7", "vid": "v7", "start_time": 100000, "duration": 20000}}""")
    val info = RecordFactory.create(ClassroomConfig2.get().networkExecutor, ClassroomPlaybackDatabase.getDatabase().playbackInfoDao(), 0L)
        .enterPlayback2(roomId, ClientType.ClientTypeStudentNormal).subscribeOn(Schedulers.io()).blockingGet() as PlaybackRoomInfo
    val player = PlaybackControllerFactory.create(Provider { ClassroomConfig2.get().context },
        Provider<PlayReporter> { PlayerSingletonFactory.providePlayer() }).get()
    var prepared = false
    PlaybackServiceFactory.create(Provider { ClassroomConfig2.get().context }, Provider { player }).get().enterRoom(info)
        .subscribe { prepared = true }
    waitFor { prepared }
    return player
}
