/*
 * Runs the whiteboard end to end under Robolectric with native graphics. boardOnScreen wires the
 * board component to its repositories, to an FSM manager for the page and auth fields, and to a
 * shared message dispatcher. It puts the board view in an 800 x 600 frame and makes board b1
 * current through an FSM message. Three of the four tests then feed a board packet through the
 * dispatcher, or touch events into the frame, and read pixels from the bitmap that drawn renders.
 * idle alternates main-looper advances with real sleeps so that work on other threads gets to run.
 */
package com.edu.classroom.board

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.edu.classroom.authorize.AuthorizeManager
import com.edu.classroom.authorize.decode.AuthFsmFieldDecoder
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.board.converter.BoardInstanceFactory
import com.edu.classroom.board.converter.SourceFactory
import com.edu.classroom.board.repo.BoardRepositoryImpl
import com.edu.classroom.board.repo.DoodleRepository
import com.edu.classroom.board.repo.SyncRepositoryFactory
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.doodle.listener.DoodleSubmitHandler
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.page.PageManagerImpl
import com.edu.classroom.page.decoder.PageFsmFieldDecoder
import com.edu.classroom.teachingFsm
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import edu.drariza.board.Action
import edu.drariza.board.ActionType
import edu.drariza.board.BoardData
import edu.drariza.board.Packet
import edu.drariza.board.PacketList
import edu.drariza.board.Point
import edu.drariza.board.Stroke
import edu.drariza.common.AuthData
import edu.drariza.common.AuthStatus
import edu.drariza.common.AuthType
import edu.drariza.common.FsmField
import edu.drariza.common.GroupAuth
import edu.drariza.common.UserAuth
import edu.drariza.common.UserAuthInfo
import edu.drariza.page.PageData
import edu.drariza.page.PageType
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Whiteboard: the page FSM field makes a board current, and a stroke the teacher sends on it through the
 * channel's board messages is drawn on the board view the room's board feature hands the classroom screen; a student
 * the room's state grants the board draws on it too.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BoardDrawTest {
    @Before
    fun setUp() = initTestClassroomConfig()

    /**
     * One dispatcher per test instance, used by the FSM manager, the board component and the
     * tests' own dispatchMessage calls. Its keys name message types, and the packets below are
     * sent with msgType "board".
     */
    private val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder(), "board" to BoardInstanceFactory.create(),
        "trace" to SourceFactory.create()))

    /** The room's board feature, built by its component factory, its view on an 800 x 600 screen, board b1 current. */
    @Suppress("UNCHECKED_CAST")
    private fun boardOnScreen(auth: FsmField? = null): FrameLayout {
        val config = ClassroomConfig2.get()
        // The FSM manager decodes only the page field and the auth_data field, which the student
        // test fills. The casts erase each decoder's own field type, hence the unchecked
        // suppression.
        val fsm = FsmManager(dispatcher, mapOf("page" to PageFsmFieldDecoder() as FieldDecoder<DecodedField, *>,
            "auth_data" to AuthFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val network = config.networkExecutor
        // Each dependency is handed in as a provider or a lambda. One network executor backs the
        // sync repository, the packet sender and the board repository, and one FSM manager backs
        // both the page manager and the authorize manager.
        val board = BoardComponentFactory.create({ "room1" }, { config.context }, { config.settings }, { config.accountInfo },
            BoardPresenterFactory.create(SyncRepositoryFactory.create { network } as Provider<DoodleRepository>) as Provider<DoodleSubmitHandler>,
            Provider { BoardServiceLogger() }, Provider { BoardPacketSender(network) }, Provider { dispatcher },
            Provider { PageManagerImpl(fsm) }, Provider { AuthorizeManager("room1", fsm) },
            Provider { BoardRepositoryImpl("room1", network) }).get()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = FrameLayout(activity)
        // The host is laid out at 800 x 600, the size drawn renders into and the frame that every
        // pixel coordinate in these tests refers to.
        activity.setContentView(host, ViewGroup.LayoutParams(800, 600))
        board.registerBoardChangeObserver(object : ViewEventListener {
            override fun onViewEvent(view: String, view1: View, config: DoodleConfig) {
                // The board view arrives through this callback, not as a return value. It fills
                // the host, and drawn relies on it being the host's first child.
                host.addView(view1, ViewGroup.LayoutParams(-1, -1))
            }
        })
        board.onRoomEntered()
        // Lets the room-entered work settle before the page message is sent.
        idle(300)

        val page = PageData.Builder().page_id("p1").page_type(PageType.PageTypeDefault).version(1)
            .board_data(BoardData.Builder().board_id("b1").build()).build()
        // The page field carries the encoded page p1, whose board data names b1, the board the
        // packets below target. When auth is given, it goes in the same teaching FSM message.
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).auth_data(auth)
            .page(fsmField(FsmField.FieldStatus.FieldStatusUnknown, 1L, page.encodeByteString()))))
        // Gives the FSM update half a second to reach the board before the caller dispatches or
        // draws.
        idle(500)
        return host
    }

    @Test
    fun teachersStrokeIsDrawnOnTheBoard() {
        val host = boardOnScreen()
        // a horizontal red stroke across the middle of the board, in 1/10000 of its size
        val points = (0..10).map { Point.Builder().x(2000 + it * 600).y(5000).ts(1000L + it * 16).pressure(10000)
            .width(60000).pc_width(0).position(if (it == 0) 1 else if (it == 10) 2 else 0).radius_x(0).radius_y(0).build() }
        // The first point goes in as the pre-point and the other ten as points. Position marks
        // point 0 as the start (1) and point 10 as the end (2). With x = 2000 + 600·i in
        // ten-thousandths of a width of 800, the stroke runs from x 160 (i = 0) to 640 (i = 10),
        // at y 300 (5000 of 600).
        val stroke = Stroke.Builder().stroke_id("s1").color("FF0000").width(60000).points(points.drop(1))
            .pre_points(points.take(1)).build()
        val action = Action.Builder().action(ActionType.ActionType_Stroke.value).ts("1").seq_id("1").stroke(stroke).build()
        // The packet names b1, the current board, and wraps the one encoded action. A PacketList
        // holding it is then sent as raw payload bytes in a "board" message.
        val packet = Packet.Builder().board_id("b1").packet_id(1).operator_id("t1").operator_name("Teacher").version(2)
            .actions(listOf(action.encodeByteString())).build()
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "board"
            payloadBytes = PacketList.Builder().packet_list(listOf(packet)).build().encode()
        })

        // the stroke is played out piece by piece, as the teacher drew it
        val bitmap = drawn(host)
        // All three x values lie between 160 and 640 on the stroke's row. 620 is also the pixel
        // that drawn waits for.
        for (x in listOf(200, 400, 620)) {
            assertNotEquals(0, Color.alpha(bitmap.getPixel(x, 300)))
            // Full red shows that the colour string FF0000 reached the drawing.
            assertEquals(255, Color.red(bitmap.getPixel(x, 300)))
        }
        // beside the stroke the board stays clear
        assertEquals(0, Color.alpha(bitmap.getPixel(400, 100)))
        assertEquals(0, Color.alpha(bitmap.getPixel(400, 500)))
        // x 100 is left of the stroke's start at 160, and y 100 and y 500 are 200 pixels off its
        // row.
        assertEquals(0, Color.alpha(bitmap.getPixel(100, 300)))
    }

    /** A stroke whose packet carries no pre-point (the start of a stroke) is drawn all the same. */
    @Test
    fun teachersStrokeWithoutPrePointIsDrawnOnTheBoard() {
        val host = boardOnScreen()
        val points = (0..10).map { Point.Builder().x(2000 + it * 600).y(5000).ts(1000L + it * 16).pressure(10000)
            .width(60000).pc_width(0).position(if (it == 0) 1 else if (it == 10) 2 else 0).radius_x(0).radius_y(0).build() }
        // Here all eleven points go in as points and no pre_points are set, unlike the test above.
        val stroke = Stroke.Builder().stroke_id("s1").color("FF0000").width(60000).points(points).build()
        val action = Action.Builder().action(ActionType.ActionType_Stroke.value).ts("1").seq_id("1").stroke(stroke).build()
        val packet = Packet.Builder().board_id("b1").packet_id(1).operator_id("t1").operator_name("Teacher").version(2)
            .actions(listOf(action.encodeByteString())).build()
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "board"
            payloadBytes = PacketList.Builder().packet_list(listOf(packet)).build().encode()
        })

        val bitmap = drawn(host)
        // Only x 400 and x 620 are checked here. The area near the start at 160 and the colour go
        // unchecked.
        for (x in listOf(400, 620)) {
            assertNotEquals(0, Color.alpha(bitmap.getPixel(x, 300)))
        }
    }

    /**
     * The student's side: once the room's state grants user 42 the board, a finger drawn across it leaves the stroke
     * on the board and the stroke goes to the server as a board packet.
     */
    @Test
    fun studentsStrokeShowsAndIsSubmittedOnceTheBoardIsGranted() {
        CoreSettingsManager.initialize()
        // The backend server serves the classlive/backend test resources, so the board's packet
        // submit has somewhere to go. The finally block stops the server even when an assertion
        // fails.
        BackendServer.start(File(javaClass.getResource("/classlive/backend")!!.toURI()))
        try {
            // The grant is nested as room1, then user "42" (the user id the test config sets),
            // then the board auth type, with full auth status. It goes in encoded as the auth_data
            // field beside the page.
            val board = UserAuthInfo.Builder().auth_status(AuthStatus.AuthStatusFullAuth).build()
            val auth = AuthData.Builder().GroupAuthMap(mapOf("room1" to GroupAuth.Builder().UserAuthMap(mapOf("42" to
                UserAuth.Builder().AuthMap(mapOf(AuthType.AuthTypeBoard.value to board)).build())).build())).build()
            val host = boardOnScreen(fsmField(FsmField.FieldStatus.FieldStatusUnknown, 1L, auth.encodeByteString()))
            val start = SystemClock.uptimeMillis()
            // xs runs from 200 to 620 in steps of 10, which gives 43 positions. Index 0 is the
            // finger going down, index 42 is it lifting, and the rest are moves, each 16 ms after
            // the last on the event clock. 20 ms of idling follows each event.
            val xs = (200..620 step 10).toList()
            xs.forEachIndexed { i, x ->
                val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == xs.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
                host.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16L, action, x.toFloat(), 300f, 0))
                idle(20)
            }
            val bitmap = drawn(host)
            // Points along the finger's path must show ink, while y 100, off the path, must stay
            // clear.
            for (x in listOf(230, 400, 600)) assertNotEquals(0, Color.alpha(bitmap.getPixel(x, 300)))
            assertEquals(0, Color.alpha(bitmap.getPixel(400, 100)))
            // This is a lambda so it can be polled: waitFor returns silently on timeout, and
            // assertTrue then makes a missing submit fail.
            val submitted = { BackendServer.requests("/classroom/courseware/board/v1/submit_packet/")
                .any { it.fields["board_id"] == "b1" && it.fields["operator_id"] == "42" } }
            waitFor(submitted)
            assertTrue(submitted())
        } finally {
            BackendServer.stop()
        }
    }

    /** When the board is taken back, the settings popup puts its stroke choice back to the thinnest. */
    @Test
    fun settingsPopupResetsTheStrokeChoice() {
        val settings = BoardSettingsView(RuntimeEnvironment.getApplication())
        // Picks the third stroke size so that a reset to the first one can be seen.
        settings.mSelectedStroke = BoardSettingsView.getStrokeSizes()[2]
        val popup = BoardSettingsPopup()
        popup.contentView = settings
        popup.hideSettingsView()
        // A delta of 0 requires exactly the first size.
        assertEquals(BoardSettingsView.getStrokeSizes()[0], settings.mSelectedStroke, 0f)
    }

    /** The board as drawn once its stroke reaches its end at (620, 300), or after ten seconds. */
    private fun drawn(host: ViewGroup): Bitmap {
        // This is the view the board change observer added as the host's first child.
        val boardView = host.getChildAt(0) as ViewGroup
        val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            idle(50)
            // Cleared before each draw, because drawing onto the same bitmap would keep ink from
            // earlier frames.
            bitmap.eraseColor(Color.TRANSPARENT)
            boardView.draw(Canvas(bitmap))
            // Ink at (620, 300), close to the stroke's end at 640, means the stroke has played
            // out. On timeout the last frame is returned, and the callers' assertions decide.
            if (Color.alpha(bitmap.getPixel(620, 300)) != 0) break
        }
        return bitmap
    }

    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        // A do-while, so even a short wait advances the looper at least once.
        do {
            // the board's own threads post their work delayed, on the clock the main looper's idling moves on
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            // The real sleep gives the board's other threads time to post work before the next
            // advance.
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }
}
