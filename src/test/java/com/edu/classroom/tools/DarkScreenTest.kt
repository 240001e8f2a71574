/*
 * Builds a dark-room manager over a user-state manager fed by a dispatcher that decodes only
 * user_state messages. Creating the manager makes it fetch the student's dark status for room1
 * from the backend, and a later user_state message on the dispatcher replaces that status.
 */
package com.edu.classroom.tools

import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.UserStateDecoder
import com.edu.classroom.message.fsm.UserStateManager
import com.edu.classroom.tools.dark.manager.DarkManagerImpl
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import edu.drariza.common.UserDarkStatus
import edu.drariza.common.UserDarkStatusType
import edu.drariza.common.UserState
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
 * Class tools, dark screen: on entering, the student's dark-room state is the one the server holds for the
 * room; a later change of the student's state from the room's channel replaces it.
 */
@RunWith(RobolectricTestRunner::class)
class DarkScreenTest {
    /**
     * A new folder for each test holds the backend's reply files.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var data: File

    @Before
    fun setUp() {
        data = folder.newFolder("backend")
        // Only the directory is made here, and the test writes the reply itself.
        File(data, "classroom/tools/dark_room/v1").mkdirs()
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun serverStateThenChannelChange() {
        // The reply must exist before the manager is built, because building the manager is the
        // only step before the wait that can send the request.
        File(data, "classroom/tools/dark_room/v1/get_user_dark_room.json").writeText(
            """{"err_no": 0, "err_tips": "", "user_dark_status": {"dark_status_type": 0, "leave_dark_ts": 30}}""")
        // The map ties the message type to its decoder, so only user_state messages reach the
        // state manager.
        val dispatcher = MessageDispatcher2(mapOf("user_state" to UserStateDecoder()))
        val manager = DarkManagerImpl(UserStateManager(dispatcher), "room1")

        waitFor { manager.darkStatus.value != null }
        assertEquals(30, manager.darkStatus.value?.leave_dark_ts)
        assertEquals("room1", BackendServer.requests("classroom/tools/dark_room/v1/get_user_dark_room").single().fields["room_id"])

        // leave_dark_ts 90 differs from the server's 30, so the wait below can only pass once the
        // channel's state has replaced the fetched one.
        val state = UserState.Builder().seq_id(1L).room_id("room1").update_time_ms(1L)
            .user_dark_status(UserDarkStatus(UserDarkStatusType.DarkStatusTypeUnknown, 90)).build()
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "user_state"
            payloadBytes = state.encode()
        })
        waitFor { manager.darkStatus.value?.leave_dark_ts == 90 }
        assertEquals(90, manager.darkStatus.value?.leave_dark_ts)
    }
}
