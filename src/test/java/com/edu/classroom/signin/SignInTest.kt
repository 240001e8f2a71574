/*
 * Checks that opening sign-in during a live lesson shows the sign-in panel's button, and that
 * three refused submits hide it. The backend's sign record reply says the student has not signed,
 * with type SignNormal, and every submit is refused with NOT_PERMIT. A LiveSignInFragment is
 * placed inside a Host fragment that fills its injected members. A listener records the "show" and
 * "failed" callbacks in order. The test dispatches a SignOn message, polls until a callback is
 * heard and checks the record request and the button. It then taps the button three times, waiting
 * for each failure before the next tap.
 */
package com.edu.classroom.signin

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.utils.ClickDebouncer
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.room.decoder.RoomFsmFieldDecoder
import com.edu.classroom.signin.decoder.SignFsmFieldDecoder
import com.edu.classroom.signin.di.LiveSignInInjector
import com.edu.classroom.signin.impl.SignInApiImpl
import com.edu.classroom.signin.state.SignInResult
import com.edu.classroom.signin.ui.LiveSignInFragment
import com.edu.classroom.signin.ui.LiveSignInFragment_MembersInjector
import com.edu.classroom.signin.ui.SignInFragment
import com.edu.classroom.signin.ui.SignInFragment_MembersInjector
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel
import com.edu.classroom.teachingFsm
import com.edu.stubserver.BackendServer
import edu.drariza.common.FsmField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * Sign in: when the teacher opens sign-in during the lesson, the room's state message reaches the live
 * sign-in manager, which reads the student's sign record from the server and tells the sign-in view that the
 * student has not signed yet, with the sign type the server gave; the live room's sign-in panel then shows its button.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * A fresh folder for each test, deleted after it, holds that test's reply files.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Both replies are written before the server starts. Because submit answers NOT_PERMIT, every
     * tap below ends in onSignInFailed.
     */
    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "classroom/tools/sign/v1").mkdirs()
        File(data, "classroom/tools/sign/v1/user_sign_record.json")
            .writeText("""{"err_no": "SUCCESS", "err_tips": "", "has_submitted": false, "sign_type": "SignNormal"}""")
        File(data, "classroom/tools/sign/v1/submit.json").writeText("""{"err_no": "NOT_PERMIT", "err_tips": "Sign-in closed"}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    /**
     * Runs after every test, even a failed one, so the next setUp can start the server again.
     */
    @After
    fun tearDown() = BackendServer.stop()

    /** The live room fragment that hosts the sign-in panel and fills its injected members. */
    class Host : Fragment(), LiveSignInInjector {
        lateinit var viewModel: LiveSignInViewModel

        // Room id and gesture helper go in through the SignInFragment injector and the view model
        // factory through the LiveSignInFragment injector, since LiveSignInFragment is filled
        // through both.
        override fun inject(fragment: LiveSignInFragment) {
            SignInFragment_MembersInjector.injectRoomId(fragment, "room1")
            SignInFragment_MembersInjector.injectGestureDetectHelper(fragment, TouchGestureDispatcher())
            LiveSignInFragment_MembersInjector.injectViewModelFactory(fragment, ViewModelFactory { viewModel })
        }

        // A FrameLayout with a generated id, so the panel can be added into it by id.
        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View =
            android.widget.FrameLayout(inflater.context).apply { id = View.generateViewId() }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun openedSignInShowsThePanelsButton() {
        // The dispatcher decodes "fsm" messages for the FSM manager, which has decoders for the
        // "sign" and "room" fields. The same dispatcher goes to LiveSignIn.
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf(
            "sign" to SignFsmFieldDecoder() as FieldDecoder<DecodedField, *>,
            "room" to RoomFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val signIn = LiveSignIn("room1", SignInApiImpl(), fsm, dispatcher)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host().apply { viewModel = LiveSignInViewModel(signIn, EmptyRoomStore(), "room1", object : EventSink {
            override fun onEvent(event: String, bundle: Bundle?) {}
        }) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val panel = LiveSignInFragment()
        // Keeps callbacks in arrival order; only show and failed are recorded, so the list shows
        // whether a failure came before or after the panel appeared.
        val heard = mutableListOf<String>()
        // The listener is set before the panel is added, so a callback fired while the panel is
        // being attached is not missed.
        panel.setSignInListener(object : SignInFragment.SignInListener {
            override fun onSignInShow() { heard.add("show") }
            override fun onSignInStart() {}
            override fun onSignInSuccess(result: SignInResult?) {}
            override fun onSignInFailed(e: Throwable) { heard.add("failed") }
            override fun onSignInClose() {}
        })
        host.childFragmentManager.beginTransaction().add(host.requireView().id, panel).commitNow()

        // Stands for the teacher opening sign-in: the sign field's status is SignOn.
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).sign(fsmField(FsmField.FieldStatus.SignOn, 1L))))
        val end = System.currentTimeMillis() + 10000
        // Idles the main looper and sleeps 50 ms of real time per pass, for up to ten seconds,
        // until any callback is heard.
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        val button = panel.requireView().findViewById<TextView>(com.edu.android.daliketang.R.id.sign_in_btn)
        // Exactly one callback, "show": nothing failed before any tap.
        assertEquals(listOf("show"), heard)
        // The sign record was fetched once, for room1; single() fails on zero or several requests.
        assertEquals("room1", BackendServer.requests("classroom/tools/sign/v1/user_sign_record").single().fields["room_id"])
        assertEquals(View.VISIBLE, button.visibility)
        // The button carries the live-lesson text, not some other sign-in label.
        assertEquals(activity.getString(com.edu.android.daliketang.R.string.signin_button_live), button.text.toString())

        // three submits the server refuses (taps a second apart, past the panel's tap interval) hide the panel and its button;
        // the interval's last tap is kept across tests while the clock starts anew, so it is set here
        ClickDebouncer.isIntervalElapsed()
        // For n = 0, 1, 2: check the button is still shown, move the clock on by one second, tap,
        // then wait until the failure count passes n. For example, when n is 2 the loop waits for
        // the third "failed".
        repeat(3) { n ->
            assertTrue(button.isShown)
            // Runs main-looper tasks due within that second and moves the clock on. This keeps
            // consecutive taps a second apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            button.performClick()
            val until = System.currentTimeMillis() + 10000
            // The wait is capped at ten seconds of wall time per tap; if it runs out, the count
            // check at the end fails.
            while (heard.count { it == "failed" } <= n && System.currentTimeMillis() < until) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
        }
        // Each of the three taps failed once, with no extra failures.
        assertEquals(3, heard.count { it == "failed" })
        // isShown is false if the button or any ancestor is hidden, so this holds whether the
        // button or the whole panel was hidden.
        assertFalse(button.isShown)
    }
}
