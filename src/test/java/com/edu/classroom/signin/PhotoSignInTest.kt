/*
 * Checks that a group photo sign-in, once the teacher opens it, shows the photo sign-in alert,
 * takes a camera picture and submits it. A backend server is started on a temporary folder of JSON
 * replies, and a real message dispatcher, FSM manager and LiveSignIn are wired into a
 * PhotoSignInFragment nested inside a Host fragment. Host fills the fragment's injected members,
 * including a video texture manager that logs each texture request and release. The test
 * dispatches a SignOn message and steps the main looper until a submit request reaches the server.
 * It then checks that the alert was seen, what the submit sent and the camera log.
 */
package com.edu.classroom.signin

import android.os.Bundle
import android.view.TextureView
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.room.decoder.RoomFsmFieldDecoder
import com.edu.classroom.signin.decoder.SignFsmFieldDecoder
import com.edu.classroom.signin.di.PhotoSignInInjector
import com.edu.classroom.signin.impl.SignInApiImpl
import com.edu.classroom.signin.ui.PhotoSignInFragment
import com.edu.classroom.signin.ui.PhotoSignInFragment_MembersInjector
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel
import com.edu.classroom.teachingFsm
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.texture_manager.VideoTextureObserver
import com.edu.stubserver.BackendServer
import edu.drariza.common.FsmField
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Photo sign-in: when the teacher opens a group photo sign-in, the photo sign-in screen shows its alert,
 * takes the student's camera picture a moment later and submits it as the student's sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoSignInTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so one test's reply files
     * never reach another.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        // Reply files sit under paths that match the request paths checked below, with ".json"
        // added.
        val data = folder.newFolder("backend")
        File(data, "classroom/tools/sign/v1").mkdirs()
        // The sign record says the student has not submitted and the type is SignGroupPhoto; the
        // submit's sign_type is later checked against this same value.
        File(data, "classroom/tools/sign/v1/user_sign_record.json")
            .writeText("""{"err_no": "SUCCESS", "err_tips": "", "has_submitted": false, "sign_type": "SignGroupPhoto"}""")
        File(data, "classroom/tools/sign/v1/submit.json").writeText("""{"err_no": "SUCCESS", "err_tips": ""}""")
        // The server is started on the folder before the classroom config and core settings are
        // initialised.
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    /**
     * Runs after every test, including a failed one, so the server started in setUp is always
     * stopped.
     */
    @After
    fun tearDown() = BackendServer.stop()

    /** The classroom screen that hosts the photo sign-in and fills its injected members. */
    class Host : Fragment(), PhotoSignInInjector {
        // Must be set before the host is added, because the factory passed in inject reads it;
        // reading it while unset throws.
        lateinit var viewModel: LiveSignInViewModel
        // Each entry is "request <uid>" or "release <uid>", in call order; the test expects
        // exactly ["request 42", "release 42"].
        val camera = mutableListOf<String>()

        override fun inject(fragment: PhotoSignInFragment) {
            PhotoSignInFragment_MembersInjector.injectRoomId(fragment, "room1")
            PhotoSignInFragment_MembersInjector.injectViewModelFactory(fragment, ViewModelFactory { viewModel })
            PhotoSignInFragment_MembersInjector.injectAppLog(fragment, object : EventSink {
                override fun onEvent(event: String, bundle: Bundle?) {}
            })
            PhotoSignInFragment_MembersInjector.injectGestureDetectHelper(fragment, TouchGestureDispatcher())
            PhotoSignInFragment_MembersInjector.injectVideoTextureManager(fragment, object : VideoTextureManager {
                // Logs the request, then hands the observer a ready TextureView at once, so the
                // fragment never waits for a texture; requireContext means the host must already
                // be attached.
                override fun requestVideoTexture(observer: VideoTextureObserver): Boolean {
                    camera.add("request ${observer.uid}")
                    observer.textureCallback.onTextureReady(TextureView(requireContext()))
                    return true
                }

                // Only logs the uid; tag and videoTag are ignored.
                override fun releaseVideoTexture(uid: String, tag: String, videoTag: IPlaybackVideoProvider.VideoTag?) {
                    camera.add("release $uid")
                }
            })
        }

        // The generated id lets the photo sign-in fragment be added into this view by id.
        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View =
            android.widget.FrameLayout(inflater.context).apply { id = View.generateViewId() }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun groupPhotoSignInSubmitsTheStudentsPhoto() {
        // This one dispatcher decodes "fsm" messages, feeds the FSM manager and is also handed to
        // LiveSignIn, so the message dispatched below reaches the sign-in through both.
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf(
            "sign" to SignFsmFieldDecoder() as FieldDecoder<DecodedField, *>,
            "room" to RoomFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val signIn = LiveSignIn("room1", SignInApiImpl(), fsm, dispatcher)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host().apply { viewModel = LiveSignInViewModel(signIn, EmptyRoomStore(), "room1", object : EventSink {
            override fun onEvent(event: String, bundle: Bundle?) {}
        }) }
        // commitNow attaches the host synchronously, so requireView works on the next lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val photoSignIn = PhotoSignInFragment()
        host.childFragmentManager.beginTransaction().add(host.requireView().id, photoSignIn).commitNow()

        // Stands for the teacher opening sign-in: an FSM message whose sign field has status
        // SignOn.
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).sign(fsmField(FsmField.FieldStatus.SignOn, 1L))))
        val alert = photoSignIn.requireView().findViewById<View>(com.edu.android.daliketang.R.id.alertFrame)
        // The alert only has to be visible at some poll; it may be hidden again by the time the
        // submit arrives, so visibility is recorded on every pass.
        var alertShown = false
        // Each pass moves the main looper clock on by 20 ms; polling stops once the server has
        // recorded any submit request.
        waitFor(20) {
            alertShown = alertShown || alert.visibility == View.VISIBLE
            BackendServer.requests("classroom/tools/sign/v1/submit").isNotEmpty()
        }
        assertTrue(alertShown)
        // single() fails if there was no submit or more than one.
        val submitted = BackendServer.requests("classroom/tools/sign/v1/submit").single()
        assertEquals("room1", submitted.fields["room_id"])
        assertEquals("SignGroupPhoto", submitted.fields["sign_type"])
        // The camera texture for uid 42 is requested once and released once, in that order.
        assertEquals(listOf("request 42", "release 42"), host.camera)
    }

    /** Waits for cond, moving the classroom's clock on by step milliseconds at a time. */
    private fun waitFor(step: Long, cond: () -> Boolean) {
        // The limit is ten seconds of wall time, not looper time. If cond is still false then, the
        // method simply returns and the caller's assertions report the failure.
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) {
            // Runs main-looper tasks that fall due within step ms of clock. The real sleep gives
            // work on other threads, such as server replies, time to arrive; at 20 ms a step, 50
            // passes cover one second of the classroom clock.
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
