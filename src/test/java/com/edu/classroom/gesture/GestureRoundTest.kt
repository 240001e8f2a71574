/*
 * Runs one gesture round in Robolectric against a stub backend: the gesture session is built from
 * a shared dispatcher, FSM manager, sign-in and quiz service, plus a proxy RTC engine. Entering
 * the room and enabling sign-in load the gesture config, an FSM message turns the gesture on, and
 * a faked detection result must lead to one submit request and a match state. The session's two
 * subjects are copied into lists that each waitFor polls, so every step waits on the effect of the
 * step before it. The view model's prompt map for the Like type feeds the teacher animation and
 * banner checks.
 */
package com.edu.classroom.gesture

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.edu.android.daliketang.R
import com.airbnb.lottie.LottieAnimationView
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.gesture.decode.GestureRepositoryImpl
import com.edu.classroom.gesture.model.GestureState2
import com.edu.classroom.gesture.model.StateCode
import com.edu.classroom.gesture.view.GestureAnimator
import com.edu.classroom.gesture.viewmodel.GestureViewModel
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.message.fsm.GroupStateManager
import com.edu.classroom.quiz.QuizServiceFactory
import com.edu.classroom.quiz.SilentStimulateEntitySubscriber
import com.edu.classroom.quiz.repo.LiveQuizRepository
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.common.RoomUserBaseInfo
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.rtc.api.RtcEngineListener
import com.edu.classroom.signin.LiveSignIn
import com.edu.classroom.signin.impl.SignInApiImpl
import com.edu.classroom.teachingFsm
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import edu.drariza.common.FsmField
import edu.drariza.common.GestureType
import edu.drariza.common.RoomInfo
import edu.drariza.gesture.GestureBannerInfo
import edu.drariza.gesture.GestureFsmData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Proxy

/**
 * Hand gestures: once the room is entered and sign-in is on, the gesture manager loads the room's gesture
 * config; the teacher's gesture from the room's state turns the gesture on; with the student's camera open, a
 * frame whose hand shows one of the gesture's actions is a match, which is shown and submitted to the server. The
 * student's gesture screen shows the gesture with the teacher's animation.
 */
@RunWith(RobolectricTestRunner::class)
class GestureRoundTest {
    /**
     * A fresh folder for each test holds the files the stub backend serves; JUnit deletes it after
     * the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * One subscriber instance, handed to the quiz factory through its provider lambda.
     */
    private val stimulate = SilentStimulateEntitySubscriber()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        // The folder paths match the endpoint paths the test later reads requests from, such as
        // classroom/tools/gesture/v1/submit.
        File(data, "classroom/tools/gesture/v1").mkdirs()
        // The config maps GestureTypeLike to action ids 6 and 7. The detection below reports
        // action 7, which is in this list.
        File(data, "classroom/tools/gesture/v1/get_gesture_config.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "gesture_type_config_list": [{"gesture_type": "GestureTypeLike", "gesture_action_id_list": [6, 7]}]}""")
        // Submit answers SUCCESS, so the round can go on to the match state.
        File(data, "classroom/tools/gesture/v1/submit.json").writeText("""{"err_no": "SUCCESS", "err_tips": ""}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    /**
     * Stopping here pairs with the start in setUp, so each test starts its own server.
     */
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun matchedGestureIsShownAndSubmitted() {
        // This dispatcher decodes only "fsm" messages. The FSM manager, sign-in and session all
        // share it, so the FSM message dispatched later reaches each of them.
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, emptyMap())
        val signIn = LiveSignIn("room1", SignInApiImpl(), fsm, dispatcher)
        val quiz = QuizServiceFactory.create({ "room1" }, { stimulate }, { fsm },
            { LiveQuizRepository(ClassroomConfig2.get().networkExecutor) }, { null }, { null }, { null }).get()
        // The room's RTC engine as the manager reaches it: its effect model is loaded, and detection results come
        // through the engine listener the manager sets.
        var engineListener: RtcEngineListener? = null
        // The proxy answers two methods: setEngineListener stores the listener so the test can
        // push detections itself, and isEffectModelReady returns true. Every other call returns
        // null.
        val rtc = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RtcEngineApi::class.java)) { _, method, args ->
            when (method.name) {
                "setEngineListener" -> { engineListener = args[0] as RtcEngineListener; null }
                "isEffectModelReady" -> true
                else -> null
            }
        } as RtcEngineApi
        // The session receives the proxy engine in place of a real RTC engine.
        val manager = GestureSession_Factory.newInstance(dispatcher, GroupStateManager(dispatcher),
            GestureRepositoryImpl(), rtc, quiz, signIn)
        val states = mutableListOf<GestureState2>()
        // Every emitted state is kept, and the waits below check the last one.
        manager.stateSubject.subscribe { states.add(it) }
        val gestureIds = mutableListOf<Set<Int>>()
        // Each emitted id set is recorded. The wait after sign-in expects the last set to be
        // exactly {GestureTypeLike.value}.
        manager.userIdsSubject.subscribe { gestureIds.add(it) }
        // the student's gesture screen (GestureFragment's view model) builds each gesture's prompt from the same ids
        val screen = GestureViewModel(manager, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(VideoTextureManager::class.java)) { _, _, _ -> null } as VideoTextureManager)
        // The screen builds promptMap from the session's ids, and the animation and banner checks
        // read it.
        screen.observeGestures(ApplicationProvider.getApplicationContext())

        // The room id "room1" is the same one the sign-in and quiz were built with, and the submit
        // request must carry it.
        manager.enterRoom(object : RoomBaseInfo {
            override val roomInfo: RoomInfo = RoomInfo.Builder().room_id("room1").room_name("Maths").build()
            override val userInfo: RoomUserBaseInfo? = null
        }).subscribe()
        signIn.setEnabled(true)
        waitFor { gestureIds.lastOrNull() == setOf(GestureType.GestureTypeLike.value) }

        // GestureOn carries gesture "g1" of type Like, encoded as bytes in the FSM field. The
        // submit request must later send "g1" as gesture_id.
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).gesture(fsmField(FsmField.FieldStatus.GestureOn, 1L,
            GestureFsmData.Builder().gesture_id("g1").gesture_type(GestureType.GestureTypeLike).build().encodeByteString()))))
        // The wait ends once the latest state reports active, meaning the gesture is on.
        waitFor { states.lastOrNull()?.active == true }
        // the screen shows the gesture with the teacher's animation
        val teacher = LottieAnimationView(ApplicationProvider.getApplicationContext())
        // The animator takes the teacher view, then plays the Like prompt's teacher animation on
        // it. The wait ends once Lottie has a composition.
        GestureAnimator().apply { setTeacherAnimView(teacher) }
            .showTeacherAnim(screen.promptMap[GestureType.GestureTypeLike.value]!!.teacherAnimData)
        waitFor { teacher.composition != null }
        // the banner shows who made it first, then the count of students and the gesture's action, apart
        val banner = TextView(ApplicationProvider.getApplicationContext())
        // The first TextView is not checked. The banner receives a state with first submitter Ann
        // and a count of 3, and the expected text is only the count line plus the Like action
        // string, with no name.
        TopViewBinder(TextView(ApplicationProvider.getApplicationContext()), banner).updateText(GestureState2().apply {
            bannerInfo = GestureBannerInfo.Builder().first_submit_user_name("Ann").submit_user_count(3).build()
        }, screen.promptMap[GestureType.GestureTypeLike.value]!!)
        val context = banner.context
        assertEquals(context.getString(R.string.gesture_statistics_text, 3) + context.getString(R.string.gesture_action_like),
            banner.text.toString())

        // The gesture is hidden before the detection arrives, and the detection still leads to a
        // submit.
        manager.hideGesture()
        // The hand reports action 7, which is one of the config's ids for Like.
        val hand = IClassroomOnerEngineHandler.ActionItem(action = 7)
        engineListener!!.setEngineEventHandler(IClassroomOnerEngineHandler.DetectResult(arrayOf(hand), 1))
        waitFor { BackendServer.requests("classroom/tools/gesture/v1/submit").isNotEmpty() }

        // single() also checks that exactly one submit was sent. Its fields arrive as strings, so
        // the action id is compared as "7".
        val sent = BackendServer.requests("classroom/tools/gesture/v1/submit").single()
        assertEquals("room1", sent.fields["room_id"])
        assertEquals("g1", sent.fields["gesture_id"])
        assertEquals("7", sent.fields["gesture_action_id"])
        // The submit request can be seen before the state updates, so this wait is needed before
        // the match assertions.
        waitFor { states.last().state == StateCode.GESTURE_MATCH }
        assertEquals(StateCode.GESTURE_MATCH, states.last().state)
        assertTrue(states.last().stateData.matched)
    }
}
