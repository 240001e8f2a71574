package com.edu.classroom.core

import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import com.squareup.wire.ProtoWriter
import edu.drariza.channel.ChannelMessage
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.ErrNo
import edu.drariza.common.InteractiveScene
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.vote.SubmitVoteResponse
import okio.Buffer
import okio.ByteString.Companion.toByteString
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import java.io.File
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.tools.stopwatch.StopwatchData
import com.edu.classroom.tools.stopwatch.StopwatchState
import edu.drariza.common.ClientType
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.common.RoomInfo
import edu.drariza.stopwatch.StopwatchFsmData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Play back a class: the playback fragments build the core playback component ClassroomComponent2 from the room id,
 * token and start time; a room state message replayed on its message center reaches the stopwatch it hands out,
 * through the same state manager the room's features share. Entering its room asks the server for the room's
 * recording (not to join a live room), downloads the recorded messages and replays the state in force at the start
 * time given; its features are the playback ones (a vote is answered on the device, the courseware's interactive state
 * is the recording's at the player's position).
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackComponentTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = BackendServer.stop()

    private fun component(startTime: Long) = ClassroomComponent2.builder()
        .setBaseModule(AppComponent.Component)
        .setAppId("2001")
        .setClientType(ClientType.ClientTypeStudentNormal)
        .setScene(Scene.Playback)
        .setToken("token")
        .setStartTime(startTime)
        .build()

    /** the recording's state message: the equipment's push-audio switch, [at] ms after the teacher's video starts */
    private fun recorded(seq: Long, at: Long, pushAudio: Boolean) = ChannelMessage.Builder()
        .msg_id(seq.toString()).msg_type("fsm").room_id("2001").send_timestamp(100_000 + at)
        .payload(Fsm.Builder().seq_id(seq).equipment(FsmField.Builder().seq_id(seq).status(FsmField.FieldStatus.FieldStatusUnknown)
            .data(EquipmentFsmField.Builder().global_enable_push_audio(pushAudio).build().encode().toByteString()).build())
            .build().encode().toByteString())
        .build()

    /** the recording's interactive state of a courseware page, [at] ms after the teacher's video starts */
    private fun recordedStatus(seq: Long, at: Long) = ChannelMessage.Builder()
        .msg_id(seq.toString()).msg_type("interactive_status").room_id("2001").send_timestamp(100_000 + at)
        .payload(InteractiveStatusInfo.Builder().seq_id(seq).build().encode().toByteString())
        .build()

    @Test
    fun enteringTheRoomReplaysTheRecordingFromTheStartTime() {
        val data = folder.newFolder("backend")
        File(data, "classroom/playback/v1").mkdirs()
        File(data, "classroom/playback/v1/enter_playback.json").writeText(
            """{"err_no": 0, "err_tips": "", "ready": true, "room_info": {"room_id": "2001"},
               "teacher_video_info": {"user_id": "7", "vid": "v7", "start_time": 100000, "duration": 20000},
               "msg_room": {"link": "http://127.0.0.1/2001.msg"}}""")
        val recording = Buffer()
        val writer = ProtoWriter(recording)
        listOf(recorded(1, 1_000, true), recordedStatus(11, 2_000), recorded(2, 4_000, false), recordedStatus(12, 8_000),
            recorded(3, 8_000, true))
            .forEach { ChannelMessage.ADAPTER.encodeWithTag(writer, 1, it) }
        File(data, "2001.msg").writeBytes(recording.readByteArray())
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()

        val component = component(5_000L)
        val pushAudio = mutableListOf<Boolean?>()
        component.messageStateMachine.subscribe<CommonFieldData<EquipmentFsmField>>("test", "equipment") {
            pushAudio.add(it?.data?.global_enable_push_audio)
        }
        var entered = false
        component.roomRepository.enterRoom().subscribe({ entered = true }, {})
        waitFor { entered && pushAudio.isNotEmpty() }

        assertEquals("2001", BackendServer.requests("classroom/playback/v1/enter_playback").single().fields["room_id"])
        assertEquals(0, BackendServer.requests("classroom/room/v1/enter_room").size)
        assertEquals(1, BackendServer.requests("2001.msg").size)
        assertEquals(listOf<Boolean?>(false), pushAudio)
        // the recording's vote is answered on the device (the playback vote manager), not submitted to the live vote
        var voted: SubmitVoteResponse? = null
        component.voteManager.submitVote("2001", "v1", listOf(1), InteractiveScene.InteractiveScenePlayback, { voted = it }, {})
        assertEquals(ErrNo.SUCCESS, voted?.err_no)
        // the courseware reads the page's interactive state from the stored recording at the start position, not the server
        var status: InteractiveStatusInfo? = null
        component.coursewareApi.queryInteractiveStatus("c1", "p1", 0L) { info, _ -> status = info }
        waitFor { status != null }
        assertEquals(11L, status?.seq_id)
        component.roomRepository.exitRoom().subscribe({}, {})
    }

    @Test
    fun replayedRoomStateReachesThePlaybackStopwatch() {
        initTestClassroomConfig()
        val component = ClassroomComponent2.builder()
            .setBaseModule(AppComponent.Component)
            .setAppId("room1")
            .setClientType(ClientType.values().first())
            .setScene(Scene.values().first())
            .setToken("token")
            .setStartTime(1000L)
            .build()
        val stopwatch = component.stopwatchManager
        (stopwatch as RoomLifecycle).enterRoom(object : RoomBaseInfo {
            override val roomInfo: RoomInfo = RoomInfo.Builder().build()
            override val userInfo = null
        }).blockingAwait()

        val data = StopwatchFsmData.Builder().stopwatch_id("s1").begin_ts_ms(10000L).duration_second(60L).build()
        component.messageCenter.dispatchMessage(fsmMessage(Fsm.Builder().seq_id(1L)
            .stopwatch(FsmField.Builder().status(FsmField.FieldStatus.StopwatchOn).data(data.encodeByteString()).seq_id(1L).build())))

        var shown: StopwatchData? = null
        val end = System.currentTimeMillis() + 10000
        while (shown == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            shown = stopwatch.stopwatchChannel.poll()
            if (shown == null) Thread.sleep(50)
        }
        assertEquals(StopwatchState.STOPWATCH_STATE_ON, shown!!.state)
        assertEquals("s1", shown.id)
        assertEquals(60L, shown.duration)
    }
}
