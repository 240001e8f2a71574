package com.edu.classroom.teach

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.core.lag.LagControllerFactory
import com.edu.classroom.core.lag.LagMonitorFactory
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.LiveMessageManager
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.EventStateMachineFactory
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.room.repo.PlaybackRepository
import com.edu.classroom.page.PageManagerImpl
import com.edu.classroom.room.NRoomFactory
import com.edu.classroom.room.repo.ServiceFactory
import com.edu.classroom.room.statistics.RoomDataReporter
import com.edu.classroom.room.statistics.ReporterFactory
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.room.statistics.RoomQualityReporter
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.StageStateController
import com.edu.classroom.classvideo.api.VideoViewState
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.stubserver.BackendServer
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.room.LRoomFactory
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.room.module.CloseType
import com.edu.classroom.waitFor
import edu.drariza.common.KickOutInfo
import edu.drariza.common.ClientType
import io.reactivex.Completable
import java.io.File
import java.lang.reflect.Proxy
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Join a live class: the half classroom's live view model enters its room through RoomPrepareManager over
 * the live room manager, as the classroom component wires it (the room repository on the classroom's network, the
 * message bus and FSM of the room, its statistics reporter); the server is asked to enter the lesson's room as a
 * student, and the room info it answers reaches the screen's room info and the room's extra its settings (the warnings
 * shown on leaving), its loading shown while entering; the room's statistics report the student's entry to the
 * server, and the screen's switches to the background and back. The same student signing in on another device sends
 * this one out of the room (a kick-out of another device of the student does not). A room the server refuses to enter
 * reaches the screen as its error, with no room info.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomEnterTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = BackendServer.stop()

    private lateinit var dispatcher: MessageDispatcher2

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /** the server answers entering the room with [answer]; the screen's view model enters the room "r-49" */
    private fun enter(answer: String): Pair<RoomStore, StudentHalfLiveViewModel> {
        val data = folder.newFolder("backend")
        File(data, "classroom/room/v1").mkdirs()
        File(data, "classroom/room/v1/enter_room.json").writeText(answer)
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
        dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder(), "kick_out" to LRoomFactory.newInstance()))
        val fsm: FsmEventHub = EventStateMachineFactory.newInstance(dispatcher, emptyMap())
        val room: RoomStore = NRoomFactory.create(Provider { "r-49" }, Provider { ClientType.ClientTypeStudentNormal },
            Provider { LiveMessageManager(dispatcher) }, Provider { fsm },
            Provider<PlaybackRepository> { ServiceFactory.newInstance(ClassroomConfig2.get().networkExecutor, "lesson") },
            Provider { RoomQualityReporter() }, Provider { emptySet() }, Provider { emptySet() }, Provider<RoomDataReporter> { ReporterFactory.newInstance("r-49", none<PlaybackWrapperRegistry>(), ClientType.ClientTypeStudentNormal) }).provide()
        return room to StudentHalfLiveViewModelFactory.newInstance(room, PageManagerImpl(fsm), none<StageStateController>(),
            none<MarkProvider>(), none<VideoViewState>(), none<StimulateEntitySubscriber>(),
            LagControllerFactory.newInstance(LagMonitorFactory.newInstance(), ClassroomConfig2.get().threadConfig))
    }

    @Test
    fun theLessonsRoomIsEnteredAndItsInfoShown() {
        val (room, viewModel) = enter(ENTERED)
        val loading = mutableListOf<Boolean>()
        viewModel.loading.observeForever { loading.add(it) }

        waitFor { viewModel.extraConfig != null }

        val sent = BackendServer.requests("classroom/room/v1/enter_room").single()
        assertEquals("r-49", sent.fields["room_id"])
        assertEquals("ClientTypeStudentNormal", sent.fields["client_type"])
        assertEquals("Fractions", viewModel.roomInfo.value!!.room_name)
        assertEquals("Fractions", room.roomInfo.value!!.room_name)
        assertEquals(listOf("Leave the class?"), viewModel.extraConfig!!.quit_warnings)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true, false), loading)
        waitFor { BackendServer.requests("classroom/tools/room_data/v1/upload").isNotEmpty() }
        val entered = BackendServer.requests("classroom/tools/room_data/v1/upload").single().fields
        assertEquals(listOf("r-49", "42", "RoomDataRoleTypeStudent", "RoomDataUploadTypeInClass", "RoomDataEventTypeEnterRoom"),
            listOf(entered["room_id"], entered["user_id"], entered["user_role"], entered["upload_type"], entered["event_type"]))

        // the screen stopping sends the room to the background, and starting again brings it back: each switch is reported
        viewModel.onBackground()
        waitFor { BackendServer.requests("classroom/tools/room_data/v1/upload").size == 2 }
        viewModel.onForeground()
        waitFor { BackendServer.requests("classroom/tools/room_data/v1/upload").size == 3 }
        assertEquals(listOf("RoomDataEventTypeSwitchBackground" to "RoomDataOnlineStatusTypeBackground",
            "RoomDataEventTypeSwitchForeground" to "RoomDataOnlineStatusTypeForeground"),
            BackendServer.requests("classroom/tools/room_data/v1/upload").drop(1).map { it.fields["event_type"] to it.fields["online_status"] })
    }

    @Test
    fun theStudentSignedInOnThisDeviceElsewhereIsSentOut() {
        val (_, viewModel) = enter(ENTERED)
        val uploads = { BackendServer.requests("classroom/tools/room_data/v1/upload").map { it.fields["event_type"] } }
        waitFor { uploads().isNotEmpty() }
        val kickOut = { device: String ->
            dispatcher.dispatchMessage(ClassroomMessage().apply {
                msgType = "kick_out"
                payloadBytes = KickOutInfo.Builder().user_id("42").device_id(device).tips("signed in elsewhere").build().encode()
            })
        }

        kickOut("another-device")
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertEquals(CloseStatus.Normal, viewModel.roomStatus.value)
        kickOut("device")
        waitFor { viewModel.roomStatus.value is CloseStatus.Close }

        val closed = viewModel.roomStatus.value as CloseStatus.Close
        assertEquals(CloseType.KickOut, closed.reason)
        assertEquals("signed in elsewhere", closed.info!!.tips)
        // the room is left: its statistics report the leave, and no leave request is sent for a kicked-out user
        waitFor { "RoomDataEventTypeLeaveRoom" in uploads() }
        assertEquals(listOf("RoomDataEventTypeEnterRoom", "RoomDataEventTypeLeaveRoom"), uploads())
        assertEquals(0, BackendServer.requests("classroom/room/v1/exit_room").size)
    }

    /** a part of the room that joins after the room was entered does its entry work with the room's info */
    @Test
    fun aPartJoiningAfterEntryDoesItsEntryWork() {
        val (room, viewModel) = enter(ENTERED)
        waitFor { viewModel.extraConfig != null }
        var joined: String? = null
        room.addRoomLifecycle(object : RoomLifecycle {
            override fun enterRoom(roomBaseInfo: RoomBaseInfo) = Completable.fromAction { joined = roomBaseInfo.roomInfo.room_name }
            override fun prepare(): Completable = Completable.complete()
        })
        assertEquals("Fractions", joined)
    }

    @Test
    fun aRefusedEntryIsShownAsTheError() {
        val (room, viewModel) = enter("""{"err_no": "NOT_PERMIT", "err_tips": "the class is over"}""")

        waitFor { viewModel.error.value != null }

        assertEquals("the class is over", viewModel.error.value!!.message)
        assertNull(viewModel.roomInfo.value)
        assertNull(room.roomInfo.value)
        assertEquals(false, viewModel.loading.value)
    }

    private companion object {
        val ENTERED = """{"err_no": "SUCCESS", "err_tips": "", "room_info": {"room_id": "${'$'}{room_id}", "room_name": "Fractions",
               "teacher_name": "Ms Li", "extra": "{\"quit_warnings\": [\"Leave the class?\"]}"},
               "channel_conf": {}, "rtc_conf": {}, "fsm": {}}"""
    }
}
