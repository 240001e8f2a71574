/*
 * Robolectric tests that drive the live interactive quiz screen against a stub backend. Each
 * test's setUp writes canned JSON responses into a temporary folder and starts BackendServer over
 * it. The first and third tests build the same chain: a message dispatcher, an FsmManager decoding
 * quiz fields, a quiz manager and a QuizHost fragment whose injection hands them to
 * LiveInteractiveQuizFragment. Room state messages sent through the dispatcher then open a quiz,
 * and assertions read the recorded server requests and the resulting views. The teammates test
 * feeds a QuizTeammateView directly, and interfaces the tests don't exercise come from the none()
 * proxy.
 */
package com.edu.classroom.quiz

import android.os.Looper
import com.airbnb.lottie.LottieAnimationView
import com.edu.aperture.SmallGroupFsmManagerImpl
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.gesture.GestureSession_Factory
import com.edu.classroom.gesture.decode.GestureRepositoryImpl
import com.edu.classroom.message.decoder.GroupStateDecoder
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.signin.LiveSignIn
import com.edu.classroom.signin.impl.SignInApiImpl
import edu.drariza.common.GestureState
import edu.drariza.common.GestureType
import edu.drariza.common.GroupGestureInfo
import edu.drariza.common.GroupState
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.common.UserGestureState
import com.edu.classroom.authorize.state.AuthState
import com.edu.classroom.quiz.ui.widget.QuizTeammateView
import com.edu.classroom.quiz.ui.widget.QuizVideoListener
import com.edu.classroom.quiz.ui.widget.QuizViewCallback
import com.edu.classroom.texture_manager.TextureCallback
import edu.drariza.common.AuthStatus
import edu.drariza.common.AuthType
import edu.drariza.common.GroupAuth
import edu.drariza.common.GroupUserInfo
import edu.drariza.common.UserAuth
import edu.drariza.common.UserAuthInfo
import edu.drariza.common.UserBasicInfo
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserCurStatus
import edu.drariza.common.UserCurrentState
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.daliketang.R
import com.edu.classroom.RoomListener
import com.edu.classroom.authorize.GroupAuthManagerImpl
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.gesture.manager.GestureViewModel2
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.quiz.decoder.QuizFsmFieldDecoder
import com.edu.classroom.message.fsm.GroupStateManager
import com.edu.classroom.quiz.repo.LiveQuizRepository
import com.edu.classroom.quiz.ui.InteractiveQuizFragmentInjector
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragmentInjector
import com.edu.classroom.quiz.ui.LiveInteractiveQuizViewModelFactory
import com.edu.classroom.quiz.ui.LiveInteractiveQuizViewModel
import com.edu.classroom.room.module.LiveRoomInfo
import androidx.lifecycle.ViewModelProviders
import edu.drariza.common.ChannelConfig
import edu.drariza.common.Fsm
import edu.drariza.common.GroupBasicInfo
import edu.drariza.common.RtcConfig
import edu.drariza.page.SyncDataType
import com.edu.classroom.quiz.ui.callback.QuizPanelPresenter
import com.edu.classroom.quiz.ui.injection.LiveInteractiveQuizInjector
import com.edu.classroom.quiz.ui.widget.WebViewDynamicQuizView
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.rtc.KnownUsers
import com.edu.classroom.teachingFsm
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.tools.listener.ListenerManager
import com.edu.classroom.tools.message.DefaultNoticeRegistry
import com.edu.classroom.waitFor
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import com.edu.classroom.initFresco
import com.google.gson.JsonParser
import edu.drariza.common.FsmField
import edu.drariza.quiz.QuizData
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import com.edu.classroom.assertApart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Proxy
import java.net.URLEncoder

/**
 * In-class interactive quiz: when the room's state opens an interactive quiz, the live quiz host shows
 * it in its quiz page; the page's answer is submitted through the host's view model and the quiz manager.
 */
@RunWith(RobolectricTestRunner::class)
class LiveInteractiveQuizTest {
    /**
     * A fresh folder for every test, removed after it, so each test's canned responses start from
     * nothing.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /** The live screen's part of the classroom graph that the quiz host asks for. */
    class QuizHost : Fragment(), LiveInteractiveQuizInjector {
        // Must be set before the host is committed, since the view model factory below reads it
        // when the quiz fragment builds its view model.
        lateinit var manager: QuizInfoBuilder
        // Also needed before commit: the default group state manager and the notice registry are
        // both built over it.
        lateinit var dispatcher: MessageDispatcher2
        // TriSplit unless a test sets another class type. The group test switches to
        // TriSplitGroup.
        var type = ClassroomType.TriSplit
        // When null, inject builds a new GroupStateManager over the dispatcher. A test that feeds
        // group state must pass its own manager so that the fragment sees the same one.
        var groupState: GroupStateManager? = null
        // The default is a proxy whose methods do nothing and return false or null. The group test
        // replaces it with a small-group manager.
        var groupUsers: RoomListener = none()
        // A no-op proxy by default, so gesture calls have no effect unless a test supplies a real
        // gesture session.
        var gestures: GestureViewModel2 = none()

        // A bare frame with a generated id, giving the child fragment a container to be added
        // into.
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        // By the time this runs, the host's view exists, so the child fragment can be committed
        // into it straight away.
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // commitNow makes the quiz fragment attach and ask for injection before the host's own
            // commitNow returns.
            childFragmentManager.beginTransaction().add(view.id, LiveInteractiveQuizFragment()).commitNow()
        }

        // Supplies the room id, app log, gesture helper and the managers the live interactive quiz
        // fragment asks for. Each value comes from the host's fields, read when this method runs.
        override fun inject(fragment: LiveInteractiveQuizFragment) {
            // The same instance goes to the view model, the auth manager and the fragment. This
            // keeps group state and auth working off one source.
            val groupState = groupState ?: GroupStateManager(dispatcher)
            InteractiveQuizFragmentInjector.injectRoomId(fragment, "room1")
            // The app log is a proxy whose methods return null, or false for boolean methods.
            InteractiveQuizFragmentInjector.injectAppLog(fragment, none<EventSink>())
            InteractiveQuizFragmentInjector.injectGestureDetectHelper(fragment, TouchGestureDispatcher())
            // The lambda runs only when the lazy value is first read. The class type, group users
            // and gestures are therefore taken as they stand then.
            LiveInteractiveQuizFragmentInjector.injectViewModelFactory(fragment, ViewModelFactory(dagger.Lazy {
                LiveInteractiveQuizViewModelFactory.newViewModel("room1", type, manager, groupUsers,
                    groupState, GroupAuthManagerImpl(groupState), gestures, EmptyRoomStore(),
                    none<VideoTextureManager>(), DefaultNoticeRegistry(dispatcher))
            }))
            // This is the group state instance chosen above, not a second manager.
            LiveInteractiveQuizFragmentInjector.injectGroupStateManager(fragment, groupState)
            LiveInteractiveQuizFragmentInjector.injectPkUIManager(fragment, ListenerManager())
            LiveInteractiveQuizFragmentInjector.injectQuizUIManager(fragment, QuizPanelPresenter())
            LiveInteractiveQuizFragmentInjector.injectUserInfoManager(fragment, KnownUsers())
            // This must be the same gesture object that the view model received, so the fragment
            // and the view model agree.
            LiveInteractiveQuizFragmentInjector.injectGestureManager(fragment, gestures)
        }
    }

    /**
     * Runs before each test and starts the stub server. That order holds because tearDown stops
     * the server after every test.
     */
    @Before
    fun setUp() {
        // The folder's relative paths mirror the request paths that the tests later query through
        // BackendServer.requests.
        val data = folder.newFolder("backend")
        File(data, "classroom/courseware/quiz/v1").mkdirs()
        // One question, id 7, shared by both quizzes in the record. The submit assertions look it
        // up under the key "7".
        val question = """{"question": {"question_id": "7", "question_source": "ImportQuestion",
            "interactive_question_type": "InteractiveQuestionTypeClick", "interactive_index": 3}}"""
        // Quiz q1 is interactive and its data URL ends in q1.json, which the first test checks
        // against the page URL. Quiz q2 is static and holds the same question.
        File(data, "classroom/courseware/quiz/v1/user_full_quiz_record.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "quiz_list": [{"quiz_id": "q1", "question_mode": "Interactive",
            "interactive_info": {"interactive_data_urls": ["https://cdn.example/quiz/q1.json"]}, "question_list": [$question]},
            {"quiz_id": "q2", "question_mode": "Static", "question_list": [$question]}]}""")
        // Any submit gets a success reply, so the submit requests the tests wait for always
        // complete.
        File(data, "classroom/courseware/quiz/v1/submit_quiz.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "user_quiz_record": {"right_cnt": 1}}""")
        // The gesture type's canned reply is GestureTypeLike. The group test expects the self
        // item's tip text to match that like gesture.
        File(data, "classroom/tools/gesture/v1").mkdirs()
        File(data, "classroom/tools/gesture/v1/get_current_gesture_type.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "gesture_type": "GestureTypeLike"}""")
        // The server starts only after all response files exist, so any request it receives
        // already has its reply in place.
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        initFresco()
        // getInstance fails until UiConfig is initialised. Checking first means a later test in
        // the same process doesn't initialise it a second time.
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
    }

    /**
     * Stops the server after each test, so the next setUp can start it again over that test's own
     * folder.
     */
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun openedQuizIsShownAndThePagesAnswerSubmitted() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("quiz" to QuizFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val repo = LiveQuizRepository(ClassroomConfig2.get().networkExecutor)
        // The manager also takes the dispatcher here, unlike a setup that leaves it null. The
        // courseware service is a no-op proxy.
        val manager = QuizServiceFactory.create({ "room1" }, { SilentStimulateEntitySubscriber() }, { fsm }, { repo },
            { none<CoursewareService>() }, { dispatcher }, { null }).get()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = QuizHost().apply { this.manager = manager; this.dispatcher = dispatcher }
        // commitNow runs the host's onViewCreated at once, which adds and injects the quiz
        // fragment before the test dispatches anything.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // Waits until the canned quiz list has loaded, so that the opening message below arrives
        // with q1 already known.
        waitFor { manager.quizList.isNotEmpty() }

        // Sequence 1 with status QuizOn for q1. The shape matches the quiz field decoded by
        // QuizFsmFieldDecoder.
        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).quiz(fsmField(FsmField.FieldStatus.QuizOn, 1L,
            QuizData.Builder().quiz_id("q1").build().encodeByteString()))))
        val quizView = activity.findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view)!!
        // Both conditions are needed: the view can turn visible before its current web view has
        // been created.
        waitFor { quizView.visibility == View.VISIBLE && quizView.currentQuizWebView != null }
        val page = quizView.currentQuizWebView as WebView
        // The URL is also the assertion's message, so a failure shows which page was loaded.
        assertTrue(page.url!!, page.url!!.contains("q1.json"))
        // the page's frame takes the quiz view's room on the screen (Robolectric's web view itself measures nothing)
        val frame = page.parent as View
        // The frame gets its size from layout, not from the web view, so the test waits for a
        // height before checking bounds.
        waitFor { frame.height > 0 }
        // The frame must be non-empty and lie entirely inside the window's decor view.
        assertTrue(windowRect(frame).let { !it.isEmpty && windowRect(activity.window.decorView).contains(it) })

        // the quiz page hands in the student's answer to question 7 (page 3) through its bridge
        val answers = JSONArray().put(JSONObject().put("answer_state", 1).put("step", 0).put("answer_detail", JSONArray().put("B")))
        // Status "done" is expected to come back as the answer's import_quiz_extra field. Page 3
        // is the question's interactive_index in the canned record.
        val params = JSONObject().put("submit_type", "submit").put("status", "done").put("page_index", 3)
            .put("user_answer", answers.toString()).put("questions", "[]").put("question_source", 2)
        // The params are URL-encoded because they go in as a query value. The call returns true
        // only when the bridge takes the message for the page.
        assertTrue(JsBridgeManager.delegateMessage(page, "bytedance://dispatch?func=lego.quizSubmit&params=" +
            URLEncoder.encode(params.toString(), "UTF-8") + "&callback_id=1"))
        // The submit goes through the network executor, so the request is awaited rather than read
        // at once.
        waitFor { BackendServer.requests("classroom/courseware/quiz/v1/submit_quiz").isNotEmpty() }

        // single() also checks that the page's one submit produced exactly one request.
        val sent = BackendServer.requests("classroom/courseware/quiz/v1/submit_quiz").single()
        assertEquals("q1", sent.fields["quiz_id"])
        // user_quiz_answer is sent as a JSON string field, so it is parsed here before being read.
        val answer = JsonParser.parseString(sent.fields["user_quiz_answer"]).asJsonObject
        assertEquals("done", answer["import_quiz_extra"].asString)
        assertEquals("AnswerStateRight", answer.getAsJsonObject("user_question_answer_map").getAsJsonObject("7")["import_answer_state"].asString)
    }

    /**
     * The relay quiz's teammates: the student's own item shows his shortened name; his turn to answer shows the
     * "your turn" hint over his item, which fades away again two seconds later (the teammate panel as the live quiz
     * screen feeds it: the group's users, the start of the round, the group's answering rights).
     */
    @Test
    fun theStudentsTurnHintShowsAndFadesAway() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The teammate view stands alone, outside any quiz fragment. The test plays the screen's
        // part through the callback captured below.
        val teammates = QuizTeammateView(activity)
        activity.setContentView(teammates)
        // Room room1 and quiz q1 identify the round; no server request is awaited in this test.
        teammates.setRoomInfo("room1", "q1")
        // setController hands back the screen's callback through setDataListener. The later !!
        // assumes that handoff has already happened.
        var screen: QuizViewCallback? = null
        teammates.setController(object : QuizVideoListener {
            override fun acquireTextureView(uid: String, callback: TextureCallback) {}
            override fun releaseTextureView(uid: String) {}
            override fun setDataListener(quizViewCallback: QuizViewCallback) { screen = quizViewCallback }
            override fun onCameraOpenEvent(bundle: Bundle) {}
            override fun onAuthEndEvent(bundle: Bundle) {}
            override fun muteVideo(muted: Boolean, callback: ((Boolean) -> Unit)?) {}
        })
        // One group user, id 42, in the foreground with the camera off. That user is the one
        // treated as the student's own item below.
        screen!!.onGroupUsers(listOf(GroupUserInfo.Builder().user_basic_info(UserBasicInfo.Builder().user_id("42").user_name("Tom Smith").build())
            .user_current_state(UserCurrentState.Builder().user_cur_status(UserCurStatus.Foreground).build())
            .user_camera_state(UserCameraState.Builder().camera_open(false).build()).build()))
        screen!!.setLoading(true)
        // Full quiz auth, keyed by the quiz auth type's value. Granting it to user 42 in round 1
        // is what makes it the student's turn.
        val answering = UserAuth.Builder().AuthMap(mapOf(AuthType.AuthTypeQuiz.value to
            UserAuthInfo.Builder().auth_status(AuthStatus.AuthStatusFullAuth).build())).build()
        screen!!.onAuthorizeInfo(AuthState().apply {
            switchOn = true; timeCount = 10; roundIndex = 1
            groupAuth = GroupAuth.Builder().UserAuthMap(mapOf("42" to answering)).build()
        })
        // a single-byte letter counts half a character: nine of them are shortened after six
        assertEquals("Tom Sm...", teammates.getSelfView()!!.findViewById<TextView>(R.id.tv_avatar_user_name).text.toString())
        // The hint lives inside the self item, so the item must exist once the users have been
        // given.
        val hint = teammates.getSelfView()!!.findViewById<View>(R.id.ll_my_turn_hint)
        waitFor { hint.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, hint.visibility)
        // the student stands among the group's students, under the group's score
        assertEquals(teammates.findViewById<View>(R.id.quiz_teammate_student_layout), teammates.getSelfView()!!.parent)
        // assertApart compares laid-out bounds, so the test waits for a real height first.
        waitFor { teammates.getSelfView()!!.height > 0 }
        assertApart(teammates.findViewById(R.id.quiz_group_score_tv), teammates.getSelfView()!!)
        // Four one-second steps, four seconds in all, comfortably past the two seconds after which
        // the hint is described as fading away.
        repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertEquals(View.GONE, hint.visibility)
    }

    /**
     * Hand gestures in the group room's quiz: in the tri-split group room (its class type set as the
     * room sets it on attach), once the group's gesture is on, a teammate's gesture from the group's state shows as
     * his item's group animation, and the student's own item tips him the gesture in force (asked of the server);
     * the quiz's group sync then asks the server for the student's mini group.
     */
    @Test
    fun groupRoomsQuizShowsTheGroupsGestures() {
        // Changed for this test only. The finally block restores it whether the assertions pass or
        // fail, so later tests don't inherit it.
        ClassroomConfig2.get().deviceId = "trisplitgroup"
        try {
            // The group_state decoder is keyed by the msgType that groupStateMessage sets. Without
            // it, the group state messages below would go undecoded.
            val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder(), "group_state" to GroupStateDecoder()))
            val fsm = FsmManager(dispatcher, mapOf("quiz" to QuizFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
            val manager = QuizServiceFactory.create({ "room1" }, { SilentStimulateEntitySubscriber() }, { fsm },
                { LiveQuizRepository(ClassroomConfig2.get().networkExecutor) }, { none<CoursewareService>() }, { dispatcher }, { null }).get()
            val groupState = GroupStateManager(dispatcher)
            // Sign-in shares the fsm and dispatcher, and the gesture session takes it as input.
            val signIn = LiveSignIn("room1", SignInApiImpl(), fsm, dispatcher)
            // The session works over the same group state and quiz manager as the host, so
            // gestures from group state reach the quiz screen.
            val gestures = GestureSession_Factory.newInstance(dispatcher, groupState, GestureRepositoryImpl(), none<RtcEngineApi>(), manager, signIn)
            // The room id is set before the host is committed, since this object becomes the view
            // model's group users.
            val groupUsers = SmallGroupFsmManagerImpl(groupState, manager, none()).apply { roomID = "room1" }
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val host = QuizHost().apply {
                this.manager = manager; this.dispatcher = dispatcher; type = ClassroomType.TriSplitGroup
                this.groupState = groupState; this.groupUsers = groupUsers; this.gestures = gestures
            }
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
            // Entering the room with room1 lets the gesture session run its room setup, which the
            // self tip's server-given gesture depends on.
            gestures.enterRoom(object : RoomBaseInfo {
                override val roomInfo: RoomInfo = RoomInfo.Builder().room_id("room1").room_name("Maths").build()
                override val userInfo: RoomUserBaseInfo? = null
            }).subscribe()
            signIn.setEnabled(true)
            waitFor { manager.quizList.isNotEmpty() }
            // Camera permission is granted before the group state arrives that lists the student's
            // camera as open.
            shadowOf(activity.application).grantPermissions(android.Manifest.permission.CAMERA)
            val self = GroupUserInfo.Builder().user_basic_info(UserBasicInfo.Builder().user_id("42").user_name("Tom").build())
                .user_current_state(UserCurrentState.Builder().user_cur_status(UserCurStatus.Foreground).build())
                .user_camera_state(UserCameraState.Builder().camera_open(true).build()).build()
            val teammate = GroupUserInfo.Builder().user_basic_info(UserBasicInfo.Builder().user_id("7").user_name("Ann").build())
                .user_current_state(UserCurrentState.Builder().user_cur_status(UserCurStatus.Foreground).build())
                .user_camera_state(UserCameraState.Builder().camera_open(false).build()).build()
            // Sequence 1 lists both users. The gesture state below comes at sequence 2, after it.
            dispatcher.dispatchMessage(groupStateMessage(GroupState.Builder().seq_id(1L).user_info_list(listOf(self, teammate))))
            // the quiz opens (a page quiz: the quiz page's web view is one for the whole process, held by the first test)
            dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).quiz(fsmField(FsmField.FieldStatus.QuizOn, 1L,
                QuizData.Builder().quiz_id("q2").build().encodeByteString()))))
            // Index 1 is the second student item. The wait below confirms it is bound to teammate
            // 7.
            val item = activity.findViewById<QuizTeammateView>(R.id.view_teammate).getStudentList()[1]
            waitFor { item.viewUserId == "7" }

            val liked = UserGestureState.Builder().gesture_active(true).gesture_type(GestureType.GestureTypeLike).build()
            // Version 1, gesture on, with teammate 7 liking. This is the state that should start
            // his item's animation.
            dispatcher.dispatchMessage(groupStateMessage(GroupState.Builder().seq_id(2L).user_info_list(listOf(self, teammate))
                .group_gesture_info(GroupGestureInfo.Builder().version(1).gesture_state(GestureState.GestureStateOn)
                    .user_gesture_state_map(mapOf("7" to liked)).build())))
            val icon = item.findViewById<LottieAnimationView>(R.id.gesture_icon)
            // The composition loads asynchronously; visibility is checked only once it is set.
            waitFor { icon.composition != null }
            assertEquals(View.VISIBLE, icon.visibility)
            // his camera off, his tile shows his avatar over the whole tile, and the gesture's animation in its middle (the
            // teammates' column stays gone here, out of the mini-group mode, so the tile is laid out at a column's width)
            item.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            item.layout(0, 0, item.measuredWidth, item.measuredHeight)
            val avatar = item.findViewById<View>(R.id.cl_avatar_layout)
            // The avatar must fill the tile exactly. The icon's centre must lie within one pixel
            // of the tile's centre on both axes.
            assertTrue(avatar.visibility == View.VISIBLE && avatar.width == item.width && avatar.height == item.height && item.height > 0
                    && Math.abs(icon.left + icon.width / 2 - item.width / 2) <= 1 && Math.abs(icon.top + icon.height / 2 - item.height / 2) <= 1)
            // the student's own item tips him the gesture in force, with its animation
            val selfTips = activity.findViewById<QuizTeammateView>(R.id.view_teammate).getSelfView()!!.gestureTips
            val tip = selfTips.findViewById<TextView>(R.id.gesture_tip_tv)
            // The like tip matches the GestureTypeLike that setUp's gesture reply gives.
            waitFor { tip.text.toString() == activity.getString(R.string.classroom_gesture_on_like_tips) }
            assertEquals(View.VISIBLE, selfTips.visibility)
            assertTrue(selfTips.findViewById<LottieAnimationView>(R.id.gesture_tip_animation_view).composition != null)

            // the group's interactive quiz syncs its state for the student's mini group, entered with the room
            groupState.enterRoom(LiveRoomInfo(RoomInfo.Builder().room_id("room1").build(), ChannelConfig.Builder().build(),
                RtcConfig.Builder().build(), Fsm.Builder().build(), null,
                GroupState.Builder().group_basic_info(GroupBasicInfo.Builder().group_id("g1").build()).build(), null, null,
                emptyList(), emptyList(), emptyList(), null, emptyMap())).blockingAwait()
            // The host holds one child, the quiz fragment. Asking its store for this class returns
            // the view model the fragment already created.
            val quiz = ViewModelProviders.of(host.childFragmentManager.fragments.single()).get(LiveInteractiveQuizViewModel::class.java)
            waitFor { quiz.groupId == "g1" }
            // Errors are ignored. Only the request this sync makes to the server is checked.
            quiz.legoKeynoteProvider.syncData(SyncDataType.SyncDataTypeInteractive)!!.subscribe({}, {})
            val status = "classroom/courseware/page/v1/get_group_interactive_status"
            waitFor { BackendServer.requests(status).isNotEmpty() }
            // The group_list field must carry group g1, the student's mini group.
            assertTrue(BackendServer.requests(status).first().fields["group_list"]!!.contains("\"group_id\":\"g1\""))
        } finally {
            ClassroomConfig2.get().deviceId = ""
        }
    }

    /**
     * The msgType matches the dispatcher's group_state decoder key. The payload is the built
     * state's encoded bytes.
     */
    private fun groupStateMessage(state: GroupState.Builder) = ClassroomMessage().apply {
        msgType = "group_state"
        payloadBytes = state.build().encode()
    }

    companion object {
        /**
         * The proxy answers false for methods with a primitive boolean return and null for all
         * others. Returning null where a primitive boolean is expected would make the proxy call
         * throw.
         */
        @Suppress("UNCHECKED_CAST")
        private inline fun <reified T> none(): T =
            Proxy.newProxyInstance(LiveInteractiveQuizTest::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
                if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            } as T
    }
}
