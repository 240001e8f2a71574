/*
 * Checks the hand-up path on Robolectric. Each test starts a stub backend over a temporary folder
 * and builds a hand-up view model over real message, state and repository objects. It then raises
 * the hand and polls the view model's live values. A test chooses the server's answer by writing
 * the handup reply file or leaving it out, and reads the posted fields back from the stub's
 * request log.
 */
package com.edu.classroom.tools

import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.message.fsm.UserStateManager
import com.edu.classroom.tools.handup.manager.HandUpManagerDefault
import com.edu.classroom.tools.handup.repo.HandUpRepoImpl
import com.edu.classroom.tools.handup.ui.HandsUpViewModel
import com.edu.classroom.user.api.UserController
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Class tools, hand-up: the student's raise-hand tap is sent to the server for the room and user, and the
 * hand-up screen shows the hand raised; a refused request reaches the screen as its error.
 */
@RunWith(RobolectricTestRunner::class)
class HandUpTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var data: File

    @Before
    fun setUp() {
        // The folder is new for each test and removed by the TemporaryFolder rule, so a reply file
        // written by one test never answers the other.
        data = folder.newFolder("backend")
        File(data, "classroom/tools/handup/v1").mkdirs()
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun viewModel(): HandsUpViewModel {
        // Only the "fsm" message type gets a decoder, and FsmManager gets no field decoders.
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, emptyMap())
        val userState = UserStateManager(dispatcher)
        // the hand-up manager keeps the room's user controller but does not call it
        val users = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserController::class.java)) { _, _, _ ->
            throw UnsupportedOperationException()
        } as UserController
        val manager = HandUpManagerDefault(fsm, userState, dispatcher, users, HandUpRepoImpl())
        return HandsUpViewModel("room1", manager)
    }

    /**
     * Polls read for up to 10000 ms, idling the main looper and sleeping 20 ms between tries so
     * posted values are delivered. On timeout it returns the last read, which may be null, and the
     * caller's assertion then fails.
     */
    private fun <T> await(read: () -> T?): T? {
        val end = System.currentTimeMillis() + 10000
        while (read() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return read()
    }

    @Test
    fun raisedHandIsSentAndShown() {
        File(data, "classroom/tools/handup/v1/handup.json").writeText("""{"err_no": "SUCCESS", "err_tips": ""}""")
        val model = viewModel()
        model.raiseHand()

        assertEquals(true, await { model.handUpState.value })
        assertEquals(false, model.loading.value)
        // single() fails if the handup request was sent zero times or more than once.
        val posted = BackendServer.requests("classroom/tools/handup/v1/handup").single().fields
        assertEquals("room1", posted["room_id"])
        // The test never passes a user id, yet expects "42" to be posted.
        assertEquals("42", posted["user_id"])
    }

    @Test
    fun refusedHandUpReachesTheScreenAsError() {
        // No handup.json is written here, so the stub has no reply file for the request; the view
        // model must set error and leave handUpState null.
        val model = viewModel()
        model.raiseHand()

        assertTrue(await { model.error.value } != null)
        assertEquals(null, model.handUpState.value)
    }
}
