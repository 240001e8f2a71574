/*
 * BackendServer answers from the JSON files written under the folder it is started with and
 * records each request with its form fields, so the tests can read which room_id was sent. Before
 * each test, the enter and leave responses are written and the server, classroom config and core
 * settings are started; after each test the server is stopped. The first test seeds the playback
 * database for room r1 and user 42, then enters r1 and r2 through a repository built by
 * RecordFactory. The second test sends a single leave request.
 */
package com.edu.classroom.room.repo

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.repo.db.dao.LastPlayRecord
import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.stubserver.BackendServer
import edu.drariza.common.ClientType
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Play back a class: entering a playback room asks the server for the room's recording and starts where
 * this user last stopped in it, as the playback database keeps it per room and user; a room not played before
 * starts at 0. Leaving a playback room tells the server which room the user left.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackEnterTest {
    /**
     * TemporaryFolder gives each test a fresh folder that is deleted afterwards, so written
     * responses never carry over between tests.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        // writeText does not create parent directories, so without this the response files below
        // would fail to be written.
        File(data, "classroom/playback/v1").mkdirs()
        // This one response answers every enter request, for r2 as well as r1. Its msg_room link
        // is what becomes roomMessageUrl.
        File(data, "classroom/playback/v1/enter_playback.json").writeText(
            """{"err_no": 0, "err_tips": "", "ready": true, "room_info": {"room_id": "r1"},
               "teacher_video_info": {}, "msg_room": {"link": "http://127.0.0.1/r1.msg"}}""")
        File(data, "classroom/playback/v1/leave_playback.json").writeText("""{"err_no": 0, "err_tips": ""}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun enteringResumesAtTheStoredPosition() {
        val dao = ClassroomPlaybackDatabase.getDatabase().playbackInfoDao()
        // The insert runs before the position update because of andThen. blockingAwait makes sure
        // the stored 95000 ms is in place before the repository reads it.
        dao.insertPlaybackInfo(PlaybackInfoEntity("r1", "42", "room.msg", "self.msg"))
            .andThen(dao.updateLastPlayRecord(LastPlayRecord("r1", "42", 95000)))
            .subscribeOn(Schedulers.io()).blockingAwait()
        val repository = RecordFactory.create(ClassroomConfig2.get().networkExecutor, dao, 0L)

        val resumed = repository.enterPlayback2("r1", ClientType.ClientTypeStudentNormal)
            .subscribeOn(Schedulers.io()).blockingGet() as PlaybackRoomInfo
        // No record is stored for r2, so its position falls back to 0 even though the server's
        // response names r1.
        val fresh = repository.enterPlayback2("r2", ClientType.ClientTypeStudentNormal)
            .subscribeOn(Schedulers.io()).blockingGet() as PlaybackRoomInfo

        assertEquals(95000, resumed.lastPlayPosition)
        assertEquals("http://127.0.0.1/r1.msg", resumed.roomMessageUrl)
        assertEquals(0, fresh.lastPlayPosition)
        // Requests are listed in the order they were sent, so the room_id fields read r1 and then
        // r2.
        assertEquals(listOf("r1", "r2"),
            BackendServer.requests("classroom/playback/v1/enter_playback").map { it.fields["room_id"] })
    }

    @Test
    fun leavingTellsTheServerTheRoom() {
        val repository = RecordFactory.create(ClassroomConfig2.get().networkExecutor,
            ClassroomPlaybackDatabase.getDatabase().playbackInfoDao(), 0L)

        repository.leavePlayback("r1", ClientType.ClientTypeStudentNormal).subscribeOn(Schedulers.io()).blockingAwait()

        // The leave request carries the left room as its room_id form field.
        assertEquals(listOf("r1"), BackendServer.requests("classroom/playback/v1/leave_playback").map { it.fields["room_id"] })
    }
}
