package com.edu.classroom.teach

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.model.layer.TextLayer
import com.android.clivia.Clivia
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.cocos.render.RenderTestHost
import com.edu.android.cocos.render.core.RenderManager
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.ClickDebouncer
import com.edu.classroom.CompeteMicFragment
import com.edu.classroom.CompeteMicHalfFragment
import com.edu.classroom.SpeechMicFragment
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.channel.ChannelManagerAgent
import com.edu.classroom.classgame.ui.ClassGameFragment
import com.edu.classroom.classgame.ui.HalfClassGameFragment
import com.edu.classroom.core.Scene
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.provider.keynote.KeynoteImageView
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteDirs
import com.edu.classroom.courseware.ui.CourseWareFragment
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment
import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment
import com.edu.classroom.feedback.ui.HalfFeedbackFragment
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.fsmField
import com.edu.classroom.teachingFsm
import com.edu.classroom.gesture.GestureFragment
import com.edu.classroom.pk.ui.trisplit.minigroup.view.TrisplitMiniGroupPKFragment
import com.edu.classroom.pk.ui.view.TrioPKSettleFragment
import com.edu.classroom.pk.ui.view.PKFragment
import com.edu.classroom.pk.ui.PraiseFragment
import com.edu.classroom.pk.ui.PraiseGroupWrapper
import edu.drariza.pk.CompeteData
import edu.drariza.pk.PraiseGroup
import edu.drariza.pk.RoundType
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment
import com.edu.classroom.quiz.ui.LiveInteractiveQuizViewModel
import com.edu.classroom.quiz.ui.normal.BaseQuizStaticFragment
import com.edu.classroom.quiz.ui.normal.HalfQuizStaticFragment
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment
import com.edu.classroom.quiz.ui.normal.view.viewpager.QuizQuestionView
import com.edu.classroom.stimulate.common.ui.GroupGoldAnimFragment
import com.edu.classroom.survey.ui.LiveSurveyFragment
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.teacher.GroupTeacherRtcFragment
import com.edu.classroom.teacher.HalfLiveTeacherRtcFragment
import com.edu.classroom.teacher.TeacherRtcFragment
import com.edu.classroom.teacher.widget.ECLiveCoverView
import com.edu.classroom.tools.stopwatch.live.LiveStopwatchFragment
import com.edu.classroom.views
import com.edu.classroom.vote.ui.VoteFragment
import com.edu.classroom.student.stage.StageFragment
import com.edu.classroom.student.stage.StageOnScreenFragment
import com.edu.classroom.private_chat.live.LivePrivateChatFragment
import com.edu.classroom.im.ui.study.StudyEmojiPopView
import com.edu.classroom.im.ui.study.StudyStudentChatFloatFragment
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentChatViewModel
import com.edu.classroom.im.ui.half.view.HalfStudentChatFragment
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragment
import com.edu.classroom.im.ui.group.half.HalfGroupStudentChatFragment
import com.edu.classroom.im.ui.group.trisplit.HalfGroupStudentChatFloatFragment
import com.edu.classroom.im.ui.group.trisplit.GroupStudentChatFloatFragment
import com.edu.classroom.im.ui.group.trisplit.BaseGroupStudentChatFragment
import com.edu.classroom.waitFor
import com.edu.classroom.assertApart
import com.edu.classroom.assertCentred
import com.edu.classroom.readsOver
import com.edu.classroom.textContrast
import com.edu.classroom.windowRect
import com.edu.classroom.shapeColour
import com.edu.android.daliketang.videohomework.tap
import com.edu.classroom.wall.ui.StudentPhotoWallFragment
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.stubserver.BackendServer
import com.facebook.drawee.view.SimpleDraweeView
import com.bytedance.news.common.settings.api.e as SettingsData
import com.edu.classroom.initFresco
import com.ss.android.common.applog.AppLog
import com.ss.video.rtc.oner.engine.OnerEngineContext
import edu.drariza.channel.ChannelMessage
import edu.drariza.channel.Response
import edu.drariza.channel.ResponseMessage
import edu.drariza.ballot.BallotFsmData
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.ClientType
import edu.drariza.common.CompetitionMode
import edu.drariza.envelope.EnvelopeFsmData
import edu.drariza.envelope.EnvelopeType
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.common.GestureType
import edu.drariza.common.TeacherState
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserStageStatus
import edu.drariza.common.UserVideoMode
import edu.drariza.follow.FollowData
import edu.drariza.gesture.GestureFsmData
import edu.drariza.page.FollowPageInfo
import edu.drariza.page.PageData
import edu.drariza.page.PageWidgetData
import edu.drariza.page.PageType
import edu.drariza.quiz.QuizData
import edu.drariza.stopwatch.StopwatchFsmData
import edu.drariza.stopwatch.StopwatchPosition
import edu.drariza.stopwatch.StopwatchPositionPoint
import edu.drariza.stage.EquipInfo
import edu.drariza.stage.EquipState
import edu.drariza.stage.LinkMicData
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicInfo
import edu.drariza.stage.UpMicState
import edu.drariza.stage.LinkMicType
import edu.drariza.stage.PrivateChatData
import edu.drariza.stage.PrivateChatUser
import edu.drariza.stage.Stage
import edu.drariza.stage.StagePoint
import edu.drariza.stage.StagePosition
import edu.drariza.stage.UserStageInfo
import edu.drariza.survey.SurveyData
import edu.drariza.survey.SurveyType
import edu.drariza.vote.VoteData
import edu.drariza.wall.PhotoWallData
import java.awt.image.BufferedImage
import java.io.File
import java.net.URLEncoder
import javax.imageio.ImageIO
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import java.util.concurrent.TimeUnit

/**
 * Join a live class: the lesson's room is opened as the classroom screen opens it, through
 * ClassroomFragment.Builder, whose ClassroomFragmentFactory picks the half classroom's live fragment; on the screen
 * that fragment builds its room graph (the live classroom component and the half room's component over it), enters
 * the lesson's room at the server as a student and shows the room: the mask's title gives the room's name and the
 * loading view is gone. The three-part room (StudentLiveFragment) opens the same way and hosts its courseware, mask and quiz hosts.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomEntryTest {
    @get:Rule
    val folder = TemporaryFolder()

    private var screen: ActivityController<FragmentActivity>? = null

    /** the room is closed (its screen destroyed: the room exits and its RTC engine leaves the channel) */
    @After
    fun tearDown() {
        screen?.pause()?.stop()?.destroy()
        OnerEngineContext.instance().leaveRemoteUser("t-7")
        BackendServer.stop()
    }

    /** The room's entry answer with its channel polling the stand-in server (its answer in backend/poll). */
    private fun String.polled() = replace("\"channel_conf\": {}", "\"channel_conf\": {\"short_poll_url\": [\"https://channel/poll\"]}")

    /** Room 49's polled channel hands on [state], the room's state, as message [id] at [cursor]. */
    private fun pollState(state: Fsm, cursor: String = "2", id: String = "1") = File(folder.root, "backend/poll").writeBytes(
        Response.Builder().cursor(cursor).fetch_interval(200L).messages(listOf(ResponseMessage.Builder().method("proto")
            .payload(ChannelMessage.Builder().msg_id(id).msg_type("fsm").room_id("49").payload(state.encodeByteString()).build()
            .encodeByteString()).build())).build().encode())

    /** the lesson's room at the stand-in server, its teacher in the room's RTC channel, then the room opened */
    private fun openLiveRoom(type: ClassroomType, entered: String = ENTERED, scene: Scene = Scene.Live, room: String = "r-49",
                             quizzes: String = QUIZZES, gameRooms: String = GAME_ROOMS): Pair<Fragment, FragmentActivity> {
        val data = folder.newFolder("backend")
        File(data, "classroom/tools/sign/v1").mkdirs()
        File(data, "classroom/tools/sign/v1/user_sign_record.json")
            .writeText("""{"err_no": "SUCCESS", "err_tips": "", "has_submitted": false, "sign_type": "SignNormal"}""")
        File(data, "classroom/courseware/survey/v1").mkdirs()
        File(data, "classroom/courseware/survey/v1/survey_full_record.json").writeText("""{"err_no": "SUCCESS", "err_tips": "", "full_record": {}}""")
        File(data, "classroom/tools/vote/v1").mkdirs()
        File(data, "classroom/tools/vote/v1/user_vote_record.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "has_submitted": false, "user_vote_record": {"vote_id": "v1", "select_options": []}}""")
        File(data, "classroom/tools/ballot/v1").mkdirs()
        File(data, "classroom/tools/ballot/v1/user_ballot_detail.json").writeText("""{"err_no": 0, "err_tips": "", "has_submitted": false}""")
        File(data, "classroom/envelope/v1").mkdirs()
        File(data, "classroom/envelope/v1/user_record.json").writeText("""{"err_no": "SUCCESS", "err_tips": "", "has_received": false}""")
        File(data, "classroom/stimulate/v1").mkdirs()
        File(data, "classroom/stimulate/v1/get_user_stimulate_statistic.json").writeText("""{"err_no": 0, "awards": [{"currency": 1, "number": 30}]}""")
        File(data, "classroom/tools/gesture/v1").mkdirs()
        File(data, "classroom/tools/gesture/v1/get_gesture_config.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "gesture_type_config_list": [{"gesture_type": "GestureTypeHeart", "gesture_action_id_list": [0, 1]}]}""")
        File(data, "classroom/room/v1").mkdirs()
        File(data, "classroom/room/v1/enter_room.json").writeText(entered)
        File(data, "ev/game/v1").mkdirs()
        File(data, "ev/game/v1/room_list.json").writeText(gameRooms)
        File(javaClass.getResource("/games/render/api/apps/v2/game/versions.json")!!.toURI()).copyTo(File(data, "api/apps/v2/game/versions.json"))
        OnerEngineContext.instance().joinRemoteUser("t-7")
        val backend = BackendServer.start(data)
        File(data, "classroom/courseware/quiz/v1").mkdirs()
        File(data, "classroom/courseware/quiz/v1/user_full_quiz_record.json").writeText(quizzes.replace("BACKEND", backend))
        File(data, "classroom/courseware/follow/v1").mkdirs()
        File(data, "classroom/courseware/follow/v1/full_follow_record.json").writeText(FOLLOW_RECORD)
        File(data, "quiz").mkdirs()
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", File(data, "quiz/q7-page1.png"))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        // the classroom's channel agent, as the app's start initializes the classroom (the room's message channel starts on entry)
        ChannelManagerAgent.init(ApplicationProvider.getApplicationContext())
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
        initFresco()
        // the list library, as the application initializes it at its start
        if (runCatching { Clivia.getClivia() }.isFailure) Clivia.initialize(Clivia.Builder().build())
        // the courseware image pipeline, as the classroom's start initializes it
        CoursewarePipeline.initialize(ApplicationProvider.getApplicationContext())
        ShadowStatFs.registerStats(KeynoteDirs.getImageDir(), 100, 100, 100)

        val fragment = ClassroomFragment.Builder(room).setScene(scene).setClientType(ClientType.ClientTypeStudentNormal)
            .setClassroomType(type).setSource("lesson")
            .setAppLogCommonBundle(Bundle().apply { putString("keshi_id", "k-49"); putString("banke_id", "b-49") }).build()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { screen = it }.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { activity.findViewById<TextView>(R.id.title)?.text?.toString() == "Fractions" }
        // the mask's top bar, which it shows and hides as one, holds its back button and the title
        assertEquals(listOf(R.id.titleContainerTop, R.id.titleContainerTop), listOf(R.id.back_icon, R.id.title).map { (activity.findViewById<View>(it).parent as View).id })
        // the title reads on the bar's own ground, whether a light or a dark page lies under the bar
        assertTrue(readsOver(activity.findViewById(R.id.title), activity.findViewById(R.id.titleContainerTop), Color.WHITE, Color.BLACK))
        // and its back, settings and feedback buttons each show a picture of their own
        assertEquals(3, listOf(R.id.back_icon, R.id.iv_settings, R.id.iv_feedback).map { shapeColour(activity.findViewById<ImageView>(it).drawable) }.distinct().size)
        return fragment to activity
    }

    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theHalfClassroomsLiveRoomOpensAndShowsTheRoom() {
        // the room's state has a page with its content to read (the microphone allowed, so the read-aloud asks nothing of the student)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val page = PageData.Builder().page_id("p1").version(1)
            .widget_data(PageWidgetData.Builder().follow(listOf(FollowPageInfo.Builder().content_id("c1").build())).build()).build()
        val (fragment, activity) = openLiveRoom(ClassroomType.Half, withLinkMicOn(LinkMicType.LinkMicTypeAudio,
            ENTERED.replace("\"fsm\": {", "\"fsm\": {\"page\": {\"seq_id\": 1, \"data\": \"${page.encodeByteString().base64()}\"}, ")
                .replace(""""extra": "{}"""", """"extra": "{\"enable_voice_chat\": true, \"enable_stimulate\": true}"""")
                .polled(),
            listOf(OnMicUser.Builder().user_id("51").user_name("Lily").group_short_name("G1").up_mic_info(UpMicInfo.Builder().state(UpMicState.UpMicStateSuccess).build()).build())), room = "49")
        assertEquals("StudentHalfLiveFragment", fragment.javaClass.simpleName)
        val title = { activity.findViewById<TextView>(R.id.title)?.text?.toString() }

        val sent = BackendServer.requests("classroom/room/v1/enter_room").single()
        assertEquals("49", sent.fields["room_id"])
        assertEquals("ClientTypeStudentNormal", sent.fields["client_type"])
        assertEquals("Fractions", title())
        // the name reads on its bar's ground over the teacher's dark cover, which fills the half room behind the mask,
        // and over a white courseware page, which the room brings in front of the cover
        val cover = (activity.findViewById<View>(R.id.cover_layout).background as ColorDrawable).color
        assertTrue(readsOver(activity.findViewById(R.id.title), activity.findViewById(R.id.titleContainerTop), cover, Color.WHITE))
        assertTrue(activity.findViewById<android.view.View>(R.id.loadingView).visibility != android.view.View.VISIBLE)
        // the room's loading dots, which the view draws from its start, stand in the room's middle when they show
        val (room, dots) = listOf(fragment.requireView(), activity.findViewById(R.id.loadingView)).map(::windowRect)
        assertTrue("$dots in $room", dots.width() < room.width() && Math.abs(dots.centerX() - room.centerX()) <= 1)
        // the room, once entered, sets up its board, which the room screen hosts
        val board = activity.findViewById<android.view.ViewGroup>(R.id.halfDoodleContainer)
        waitFor { board.childCount > 0 }
        assertEquals(1, board.childCount)
        // and its class game and chat panels, which the room's graph injects; the chat shows, as the room's extra enables it
        assertTrue(fragment.childFragmentManager.findFragmentByTag("class_game") is HalfClassGameFragment)
        val chat = fragment.childFragmentManager.findFragmentByTag("fragment_chat") as HalfStudentChatFragment
        waitFor { chat.requireView().isShown }
        assertTrue(chat.requireView().findViewById<View>(R.id.half_student_chat_tools_bar_panel).isShown)
        // its tool bar's words read on the room's dark ground
        assertTrue(listOf(R.id.only_teacher_btn, R.id.tools_bar_btn).all { ColorUtils.calculateContrast(chat.requireView().findViewById<TextView>(it).currentTextColor, Color.BLACK) > 3 })
        assertEnvelopesOver(fragment, "fragment_chat")
        // and its mic panel, which shows the audio mic that the room's state has the teacher's link mic open on
        val mic = fragment.childFragmentManager.findFragmentByTag("compete_mic") as CompeteMicHalfFragment
        waitFor { mic.requireView().findViewById<View>(R.id.compete_mic_view).isShown }
        assertTrue(mic.requireView().findViewById<View>(R.id.compete_mic_view).isShown)
        // at the room's bottom left, as wide as its own views, so that the room beside it keeps its taps
        val panel = mic.requireView().findViewById<View>(R.id.compete_mic_view)
        val bottomLeft = { v: View -> windowRect(v).let { listOf(it.left, it.bottom) } }
        assertEquals(bottomLeft(fragment.requireView()), bottomLeft(panel))
        assertTrue(panel.width < fragment.requireView().width)
        // the audio panel, not the video one, with a row for the classmate on the mic (his name and group)
        assertEquals(View.GONE, mic.requireView().findViewById<View>(R.id.compete_mic_video_view).visibility)
        waitFor { panel.findViewById<TextView>(R.id.linkmic_info_tv) != null }
        assertEquals("Lily G1", panel.findViewById<TextView>(R.id.linkmic_info_tv).text.toString())
        // readable on the panel's ground: the row writes the name in a dark colour
        assertTrue(textContrast(panel.findViewById(R.id.linkmic_info_tv), panel.findViewById(R.id.linkmic_container)) > 3)
        // and so is its rank line, on the title row's ground
        assertTrue(textContrast(panel.findViewById(R.id.linkmic_rank_tv), panel.findViewById(R.id.layout_linkmic_title)) > 3)
        // the gap follows the shown list
        assertEquals(R.id.linkmic_recycler, (panel.findViewById<View>(R.id.gap).layoutParams as ConstraintLayout.LayoutParams).topToBottom)
        // and its mask, whose screenshot button fades in with the bars when they come back (the half mask has no bottom bar)
        val mask = fragment.childFragmentManager.fragments.filterIsInstance<BaseMaskFragment>().single()
        mask.hideTitleContainerWithoutCheck(false)
        mask.showTitleContainerWithoutCheck()
        assertEquals(0f, mask.requireView().findViewById<View>(R.id.screenshotIv).alpha)
        assertATapShowsTheMasksBars(fragment, activity.findViewById(R.id.keynoteContainer))
        assertToolsAtTheEnd(mask)
        // the bar's eye-protection switch shows its worded picture
        assertTrue(mask.requireView().findViewById<ImageView>(R.id.iv_iv_eye_protection).drawable is BitmapDrawable)
        assertSettingsOpenAtTheRightEnd(mask)
        // the eye-protection animation and the screenshot's white flash stay hidden until they play; the flash, which
        // the mask fades out after a shot, then covers the whole mask
        val flash = mask.requireView().findViewById<View>(R.id.screenshotAnimView)
        assertFalse(flash.isShown || mask.requireView().findViewById<View>(R.id.eye_protection_anim).isShown)
        mask.showScreenShotAnim(true)
        waitFor { flash.isShown && windowRect(flash) == windowRect(mask.requireView()) }
        assertEquals(windowRect(mask.requireView()), windowRect(flash))
        mask.checkHideFragment()
        // the mask's gold count (the room's extra turns the gold on) reads on the bar's ground as the title does, and opens
        // the class's rank panel: with no rank from the server it offers its retry, and no empty hint or loading dots
        val coins = mask.requireView().findViewById<TextView>(R.id.tvCoinCount)
        assertTrue(readsOver(coins, activity.findViewById(R.id.titleContainerTop), cover, Color.WHITE))
        coins.performClick()
        waitFor { mask.view?.findViewById<View>(R.id.errorTv)?.isShown == true }
        assertFalse(listOf(R.id.emptyTv, R.id.progressBar).any { mask.requireView().findViewById<View>(it).isShown })
        mask.checkHideFragment()
        // then the room's channel brings the teacher's read-aloud on, and its half read-aloud panel shows the page's content to read
        val readAloud = fragment.childFragmentManager.findFragmentByTag("fragment_follow")!!.requireView()
        assertFalse(readAloud.findViewById<View>(R.id.half_follow_layout).isShown)
        val follow = FollowData.Builder().follow_start_ms(1L).FollowId("f1").ContentId("c1").build()
        val state = teachingFsm(2).page(fsmField(null, 1L, page.encodeByteString())).follow(fsmField(FsmField.FieldStatus.FollowOn, 2L, follow.encodeByteString())).build()
        pollState(state)
        val content = readAloud.findViewById<TextView>(R.id.half_follow_center_content)
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); content.isShown && content.text.toString() == "Good morning" }
        assertTrue(fragment.childFragmentManager.findFragmentByTag("fragment_follow") is HalfAudioFollowFragment)
        assertTrue(readAloud.findViewById<View>(R.id.half_follow_layout).isShown)
        assertEquals("Good morning", content.text.toString())
    }

    /**
     * Device check before class: entering the room reports the device's camera and microphone grants to the
     * server, a microphone not granted as refused.
     */
    @Test
    fun theDevicesGrantsAreReportedOnEntry() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        openLiveRoom(ClassroomType.Half)
        val camera = "classroom/media/equipment/v2/update_camera_auth"
        val microphone = "classroom/media/equipment/v2/update_microphone_auth"
        waitFor { BackendServer.requests(camera).isNotEmpty() && BackendServer.requests(microphone).isNotEmpty() }
        assertEquals(setOf("true"), BackendServer.requests(camera).map { it.fields["has_camera_auth"] }.toSet())
        assertEquals(setOf("false"), BackendServer.requests(microphone).map { it.fields["has_microphone_auth"] }.toSet())
    }

    /** The three-part live room hosts its courseware, mask, both quiz hosts, both sign-in panels, its PK panel, gold animation and class game, each on the screen with the room. */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theThreePartLiveRoomHostsItsQuizzes() {
        val (fragment, activity) = openLiveRoom(ClassroomType.TriSplit)
        assertEquals("StudentLiveFragment", fragment.javaClass.simpleName)
        assertEquals("Fractions", activity.findViewById<TextView>(R.id.title).text.toString())
        // the bar's rank and PK round list buttons show pictures, apart from each other and from the bar's other buttons
        val colours = listOf(R.id.iv_rank, R.id.pkRoundListIv, R.id.iv_eye_protection, R.id.back_icon, R.id.iv_settings, R.id.iv_feedback)
            .map { activity.findViewById<ImageView>(it).drawable?.let(::shapeColour) }
        assertTrue(colours.toString(), null !in colours && colours.distinct().size == colours.size)
        // the rank button opens the class's rank panel: with no rank from the server it offers its retry, and no empty list or loading dots
        activity.findViewById<View>(R.id.iv_rank).performClick()
        waitFor { activity.findViewById<View?>(R.id.errorTv)?.isShown == true }
        assertFalse(activity.findViewById<View>(R.id.emptyTv).isShown)
        assertFalse((activity.findViewById<View>(R.id.errorTv).parent as View).findViewById<View>(R.id.progressBar).isShown)
        activity.findViewById<View>(R.id.iv_rank).performClick() // a second tap closes it
        val hosted = fragment.childFragmentManager.fragments.filter { it.isResumed }.map { it.javaClass.simpleName }
        assertTrue(hosted.toString(), hosted.containsAll(listOf("CourseWareFragment", "QuizStaticFragment", "LiveInteractiveQuizFragment", "LiveMaskFragment",
            "LiveSignInFragment", "PhotoSignInFragment", "PKFragment", "GoldAnimFragment", "ClassGameFragment")))
        // the PK panel's courseware sits in a box of the panel's own layout, which its full-screen switch sizes
        val pk = fragment.childFragmentManager.fragments.single { it.javaClass.simpleName == "PKFragment" }
        assertTrue((pk.requireView().findViewById<View>(R.id.pk_fragment).parent as View).layoutParams is ConstraintLayout.LayoutParams)
        // once the round settles, the MVP page lists the group's MVPs in the MVP and praise pages' frame
        File(folder.root, "backend/classroom/interact/team_competition/v1").mkdirs()
        File(folder.root, "backend/classroom/interact/team_competition/v1/get_mvp_list.json").writeText("""{"err_no": "SUCCESS", "err_tips": "",""" +
            """ "mvp_list": [{"user_id": "u1", "user_name": "Ann", "likes": 2}, {"user_id": "u2", "user_name": "Bo", "likes": 1}]}""")
        (pk as PKFragment).onPkProcessSettled()
        waitFor { (pk.requireView().findViewById<ViewGroup?>(R.id.pkRankArea)?.childCount ?: 0) == 2 }
        // laid out over a 1280 x 720 room (out of the PK mode its container stays gone): the box spans the panel's height from its
        // start, the frame covers the panel and the MVP rows stand one under another in it
        val panel = pk.requireView().apply { measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY)); layout(0, 0, 1280, 720) }
        val box = panel.findViewById<View>(R.id.pk_fragment).parent as View
        val frame = panel.findViewById<View>(R.id.pk_mvp_praise_frame)
        assertTrue(box.left == 0 && box.top == 0 && box.height == 720 && box.width >= 960 && frame.width == 1280 && frame.height == 720)
        val rows = panel.findViewById<ViewGroup>(R.id.pkRankArea)
        assertApart(rows.getChildAt(0), rows.getChildAt(1))
        // the hot keys, once shown with their button, lie across the courseware box, clear of the button at the panel's end
        val (hotKeys, hotKeyButton) = listOf(R.id.pkHotKey, R.id.pk_hotkey_btn).map { panel.findViewById<View>(it).apply { visibility = View.VISIBLE } }
        panel.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY))
        panel.layout(0, 0, 1280, 720)
        assertTrue("${hotKeys.right} ${box.right} ${hotKeyButton.left}", hotKeys.right <= box.right && hotKeys.right <= hotKeyButton.left)
        assertTrue(fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.classroom_tag_fragment_interactive_quiz))
            is LiveInteractiveQuizFragment)
        // the mask's screenshot and mark buttons, shown with its bars, stand one above the other at the room's end, apart from the top bar
        val mask = fragment.childFragmentManager.fragments.filterIsInstance<BaseMaskFragment>().single()
        val part = { id: Int -> mask.requireView().findViewById<View>(id) }
        mask.showTitleContainerWithoutCheck()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertToolsAtTheEnd(mask)
        // each in a colour of its own, darker while pressed
        val colour = { id: Int -> shapeColour((part(id) as ImageView).drawable) }
        val shot = colour(R.id.screenshotIv)
        part(R.id.screenshotIv).isPressed = true
        assertTrue(shot != colour(R.id.tagPptIv) && shot != colour(R.id.screenshotIv))
        part(R.id.screenshotIv).isPressed = false
        // the mask's settings button opens the settings panel in the mask's right menu, at the screen's end (the room, no wider than its aspect ratio allows, stops short of it)
        part(R.id.iv_settings).performClick()
        waitFor { mask.childFragmentManager.findFragmentByTag("settings_fragment")?.isResumed == true }
        val settings = mask.childFragmentManager.findFragmentByTag("settings_fragment")!!.requireView()
        assertEquals(R.id.right_menu_container, (settings.parent as View).id)
        assertAtTheRightEnd(settings)
        // and the layer that closes it on a tap covers the room beside it
        assertTrue(part(R.id.courseware_space).let { it.isShown && it.height == mask.requireView().height && windowRect(it).right <= windowRect(settings).left })
        // a praise round's pop-up, shown in the PK panel's frame as the panel shows it, says in words that it closes by itself
        val praise = PraiseFragment().apply { praiseGroupWrapper = PraiseGroupWrapper(PraiseGroup("g1", "Team A", emptyList(), 0), RoundType.RoundTypeQuiz) }
        pk.childFragmentManager.beginTransaction().add(R.id.pk_mvp_praise_frame, praise).commitNow()
        assertEquals("Closes by itself in a moment", praise.requireView().findViewById<TextView>(R.id.autoCloseTipsView).text.toString())
        // with no one praised, the pop-up's card under its animation holds the group's name, the note and the tips, one under another
        panel.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY))
        panel.layout(0, 0, 1280, 720)
        val card = windowRect(praise.requireView().findViewById(R.id.praiseContent))
        val words = listOf(R.id.xiaoBanNameView, R.id.noBodyView, R.id.noBodyTiosView, R.id.autoCloseTipsView).map { praise.requireView().findViewById<View>(it) }
        assertTrue(words.all { it.visibility == View.VISIBLE && card.contains(windowRect(it)) } && windowRect(praise.requireView().findViewById(R.id.praiseLottie)).bottom <= card.top)
        assertApart(*words.toTypedArray())
    }

    /**
     * The mini-group live rooms host their plain quiz and, under its tag, the live interactive quiz; the half one hosts
     * its teacher's video in its teacherRtc container too, which the room shows or hides by the teacher's state, its PK panels and its mic panel.
     */
    @Test
    fun theHalfMiniGroupLiveRoomHostsItsQuizzes() {
        val (fragment, activity) = assertHostsQuizzes(ClassroomType.HalfGroup, entered = withLinkMicOn(LinkMicType.LinkMicTypeAudio))
        // its mic panel (the one its graph builds, the three-part rooms' panel) shows the audio mic that the room's state has open
        val mic = (fragment.childFragmentManager.findFragmentByTag("compete_mic") as CompeteMicFragment).requireView().findViewById<View>(R.id.compete_mic_view)
        waitFor { mic.isShown }
        assertTrue(mic.isShown)
        // and its half read-aloud panel, whose graph the room gives out too
        assertTrue(fragment.childFragmentManager.findFragmentByTag("fragment_follow").let { it is HalfAudioFollowFragment && it.isResumed })
        val teacher = fragment.childFragmentManager.findFragmentByTag("teacher_rtc")
        assertTrue(teacher is HalfLiveTeacherRtcFragment && teacher.isResumed)
        assertEquals(activity.findViewById<View>(R.id.teacherRtc), teacher!!.requireView().parent)
        // the teacher's video or, with the teacher away, its cover fills the teacher's panel
        val shown = listOf(R.id.rlRtcTeacherContainer, R.id.halfLiveConverView).map { teacher.requireView().findViewById<View>(it) }.single { it.isShown }
        assertEquals(teacher.requireView().height, shown.height)
        assertMiniGroupPk(fragment)
        // the teacher's video stands in the courseware's place, which the room gives to one or the other, and a tap on it reaches the room
        assertSharesThePlaceOf(activity.findViewById(R.id.keynoteContainer), activity.findViewById(R.id.teacherRtc))
        assertATapShowsTheMasksBars(fragment, activity.findViewById(R.id.keynoteContainer))
        assertToolsAtTheEnd(fragment.childFragmentManager.fragments.filterIsInstance<BaseMaskFragment>().single())
        // the mask's settings button shows its icon (the code sets none)
        assertTrue(activity.findViewById<ImageView>(R.id.iv_settings).drawable != null)
        // its group chat, and the chat's pop-up panels anchored to the chat's buttons
        val chat = fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.tag_fragment_chat))
        val float = fragment.childFragmentManager.findFragmentByTag("chat_float")
        assertTrue(chat is HalfGroupStudentChatFragment && chat.isResumed && chat.requireView().width > 0 && float is HalfGroupStudentChatFloatFragment && float.isResumed)
        assertEquals(chat!!.requireView().findViewById<View>(R.id.half_group_emoji), (float as HalfGroupStudentChatFloatFragment).emojiView.anchorView)
        // the chat's buttons stand in one row, and its members' tiles in a column at the room's end, apart from its title and buttons
        val part = { id: Int -> chat.requireView().findViewById<View>(id) }
        val buttons = listOf(R.id.half_group_input, R.id.half_group_emoji).map(part)
        val tiles = listOf(R.id.half_group_member_mine_info, R.id.half_group_member_a_info, R.id.half_group_member_b_info).map(part)
        assertTrue(buttons[0].right <= buttons[1].left && buttons[0].top == buttons[1].top && tiles.all { it.left > chat.requireView().width / 2 })
        assertApart(part(R.id.half_group_title_tv), *tiles.toTypedArray(), *buttons.toTypedArray())
        // each button shows the worded picture that the code sets on it
        assertTrue(buttons.all { it.findViewById<ImageView>(R.id.group_button_icon_img).drawable is BitmapDrawable })
        // each tile's member name reads on the column's dark ground, over a dark room and a white page
        assertTrue(tiles.all { readsOver(it.findViewById(R.id.group_member_name_tv), part(R.id.half_group_member_container), Color.BLACK, Color.WHITE) })
        // the mask's screenshot and mark buttons, shown at the room's end, stand beside the members' column, not on it
        assertApart(part(R.id.half_group_member_container), activity.findViewById(R.id.screenshotIv), activity.findViewById(R.id.tagPptIv))
        // its title is the group's name, which the room's group state gives (none here): no placeholder words meanwhile
        assertEquals("", (part(R.id.half_group_title_tv) as TextView).text.toString())
        assertEnvelopesOver(fragment, activity.getString(R.string.tag_fragment_chat), "chat_float")
    }

    /** the three-part mini-group room hosts its stopwatch panel too, under the tag by which it looks it up, its survey panel, its gold animation, its PK panels and its group teacher panel, beside its courseware and group chat; a tap on the room reaches its touch handling */
    @Test
    fun theThreePartMiniGroupLiveRoomHostsItsQuizzes() {
        val (fragment, activity) = assertHostsQuizzes(ClassroomType.TriSplitGroup)
        assertTrue(fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.tag_fragment_stopwatch)) is LiveStopwatchFragment)
        assertTrue(fragment.childFragmentManager.findFragmentByTag("survey") is LiveSurveyFragment)
        assertTrue(fragment.childFragmentManager.findFragmentByTag("gold_anim_fragment") is GroupGoldAnimFragment)
        assertMiniGroupPk(fragment)
        // and its group teacher panel under the teacher tag
        val teacher = fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.tag_fragment_teacher))
        assertTrue(teacher is GroupTeacherRtcFragment && teacher.isResumed)
        // the room's multi-room RTC engine hears the teacher in its channel: his video comes into the panel at entry
        val video = teacher!!.requireView().findViewById<ViewGroup>(R.id.rlRtcTeacherContainer)
        waitFor { video.childCount > 0 }
        assertTrue(video.getChildAt(0) is TextureView)
        // the courseware, the teacher's video and the group chat each take a part of the room, none over another
        assertApart(activity.findViewById(R.id.keynoteContainer), teacher!!.requireView(), fragment.childFragmentManager.findFragmentByTag("fragment_chat")!!.requireView())
        // the chat's pop-up panels, anchored to the chat's buttons, their tap-catching background hidden until a panel opens
        val float = fragment.childFragmentManager.findFragmentByTag("chat_float")
        assertTrue(float is GroupStudentChatFloatFragment && float.isResumed && !float.backgroundView.isShown)
        assertEquals(activity.findViewById<View>(R.id.group_emoji_btn), (float as GroupStudentChatFloatFragment).emojiView.anchorView)
        // the chat's tools bar is one row: its message hint, then its emoji button
        val bar = listOf(R.id.group_text_hint_tv, R.id.group_emoji_btn).map { activity.findViewById<View>(it) }
        assertTrue(bar.all { it.isShown && it.width > 0 } && bar[0].right <= bar[1].left && bar[0].top == bar[1].top)
        // its emoji button's picture is apart from its voice button's
        assertTrue(shapeColour((bar[1] as ImageView).drawable) != shapeColour(activity.findViewById<ImageView>(R.id.group_asr_icon_img).drawable))
        // a tap on the emoji button opens the emoji pop at the button, no wider than its emojis and whole on the screen
        tap(activity.window.decorView, bar[1])
        val pop = float.emojiView
        waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); pop.isShown && pop.scaleY == 1f && !pop.isLayoutRequested }
        val (at, popAt) = listOf(bar[1], pop).map(::windowRect)
        assertTrue("$popAt at $at", popAt.right >= at.left && popAt.width() <= windowRect(pop.findViewById(R.id.group_emoji_recycler_view)).width() + 1
            && popAt.bottom <= activity.window.decorView.height)
        // a tap beside it closes it
        tap(activity.window.decorView, activity.findViewById(R.id.keynoteContainer))
        waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); !pop.isShown }
        // the chat's bubbles take plain words as words: only the group's own emoji keys play as animations
        assertTrue((fragment.childFragmentManager.findFragmentByTag("fragment_chat") as BaseGroupStudentChatFragment).viewModel.findMatchesAt("hello").none())
        // and the chat's title and win count stand in one row, apart from its members' tiles and the bar
        assertTrue(listOf(R.id.group_title_tv, R.id.group_win_count_tv).map { activity.findViewById<View>(it) }.let { it[0].right <= it[1].left && it[0].top == it[1].top })
        assertEquals("", activity.findViewById<TextView>(R.id.group_title_tv).text.toString())
        assertApart(*listOf(R.id.group_title_tv, R.id.group_member_mine_container, R.id.group_member_a_container, R.id.group_member_b_container,
            R.id.group_tools_bar).map { activity.findViewById<View>(it) }.toTypedArray())
        // each member's tile shows a picture in its avatar's place while it has no avatar
        assertTrue(listOf(R.id.group_member_mine_container, R.id.group_member_a_container, R.id.group_member_b_container).all {
            activity.findViewById<View>(it).findViewById<SimpleDraweeView>(R.id.group_member_avatar_sdv).let { a -> a.hierarchy.hasPlaceholderImage() && a.height > 0 } })
        // and a finger's tap on the courseware reaches the room's touch handling, which brings the mask's hidden bars back
        assertATapShowsTheMasksBars(fragment, activity.findViewById(R.id.keynoteContainer))
        assertEnvelopesOver(fragment, "fragment_chat", "chat_float")
    }

    /** a mini-group live room hosts its PK panel and PK settle panel, resumed with the room */
    private fun assertMiniGroupPk(room: Fragment) {
        assertTrue(room.childFragmentManager.findFragmentByTag("mini_group_pk").let { it is TrisplitMiniGroupPKFragment && it.isResumed })
        assertTrue(room.childFragmentManager.findFragmentByTag("pk_settle").let { it is TrioPKSettleFragment && it.isResumed })
    }

    /**
     * so does the three-part room's recorded (AI) lesson, with the titled panel of its opened mic over its courseware and no quiz
     * shown off a quiz page, and its mask's settings open at the screen's end
     */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theRecordedLessonsRoomHostsItsQuizzes() {
        val (fragment, _) = assertHostsQuizzes(ClassroomType.TriSplit, Scene.Record, withLinkMicOn(LinkMicType.LinkMicTypeAudio,
            ENTERED.replace("\"extra\": \"{}\"", "\"extra\": \"{}\", \"real_begin_ts\": ${System.currentTimeMillis() / 1000 - 30}, " +
                "\"ref_record_info\": {\"teacher_video_info\": {\"user_id\": \"t-7\", \"vid\": \"v-7\", \"video_start_ts_ms\": 1000, " +
                "\"video_duration_ms\": 60000}, \"user_video_info_list\": []}")))
        // the recording's opened mic shows its panel, titled in the place of the live room's rank
        val mic = (fragment.childFragmentManager.findFragmentByTag("compete_mic") as CompeteMicFragment).requireView().findViewById<View>(R.id.compete_mic_view)
        waitFor { mic.isShown }
        assertEquals(fragment.getString(R.string.class_room_compete_mic_playback_title), mic.findViewById<TextView>(R.id.linkmic_playback_title).text.toString())
        // over the courseware's card: the room draws its layers by their elevation, then in their order
        val layers = fragment.requireView().findViewById<ViewGroup>(R.id.classroomRootView)
        val layer = { v: View -> generateSequence(v) { it.parent as? View }.first { it.parent === layers } }
        val drawn = (0 until layers.childCount).map(layers::getChildAt).sortedBy { it.z }
        assertTrue(drawn.indexOf(layer(mic)) > drawn.indexOf(layers.findViewById<View>(R.id.pageContainer)))
        // the recorded teacher's video comes into its panel under the teacher tag
        val teacher = fragment.childFragmentManager.findFragmentByTag(fragment.getString(R.string.tag_fragment_teacher)) as TeacherRtcFragment
        val video = teacher.requireView().findViewById<ViewGroup>(R.id.rlRtcTeacherContainer)
        waitFor { video.childCount > 0 }
        assertTrue(video.getChildAt(0) is TextureView && video.isShown)
        // and with no quiz page open, no quiz lies over the courseware
        assertFalse(layers.findViewById<View>(R.id.quizInteractiveContainer).isShown || layers.findViewById<View>(R.id.quizContainer).isShown)
        // and its courseware under the keynote tag by which the room looks it up, its vote panel, which the room's
        // fragment factory builds with the room's id, and its survey panel
        assertTrue(fragment.childFragmentManager.findFragmentByTag(fragment.getString(R.string.tag_fragment_keynote)) is CourseWareFragment)
        val vote = fragment.childFragmentManager.findFragmentByTag("vote") as VoteFragment
        assertEquals("r-49", vote.requireArguments().getString("roomId"))
        // with no vote open, the vote panel hides its card and the card's options with it (visible up to the panel's view)
        assertFalse(generateSequence(vote.requireView().findViewById<View>(R.id.vote_option_a)) { it.parent as? View }
            .takeWhile { it !== vote.requireView() }.all { it.visibility == View.VISIBLE })
        assertTrue(fragment.childFragmentManager.findFragmentByTag("survey") is LiveSurveyFragment)
        assertSettingsOpenAtTheRightEnd(fragment.childFragmentManager.fragments.filterIsInstance<BaseMaskFragment>().single())
    }

    /**
     * the mask's settings open in its right menu, at the screen's end (the room, no wider than its aspect ratio allows, stops short of it),
     * on a solid ground that hides the room under it and that its title reads on
     */
    private fun assertSettingsOpenAtTheRightEnd(mask: BaseMaskFragment) {
        // the settings button shows its icon (the code sets none)
        assertTrue(mask.requireView().findViewById<ImageView>(R.id.iv_settings).drawable != null)
        mask.requireView().findViewById<View>(R.id.iv_settings).performClick()
        waitFor { mask.childFragmentManager.findFragmentByTag("settings_fragment")?.isResumed == true }
        val panel = mask.childFragmentManager.findFragmentByTag("settings_fragment")!!.requireView()
        assertAtTheRightEnd(panel)
        val title = panel.findViewById<TextView>(R.id.title_setting)
        val ground = ((title.parent as View).background as? ColorDrawable)?.color ?: 0
        assertTrue(Color.alpha(ground) == 255 && title.currentTextColor != ground)
    }

    /** the mask's screenshot and mark buttons show their pictures, one above the other at the room's end, apart from the top bar */
    private fun assertToolsAtTheEnd(mask: BaseMaskFragment) {
        val part = { id: Int -> mask.requireView().findViewById<View>(id) }
        assertTrue(listOf(R.id.screenshotIv, R.id.tagPptIv).all { (part(it) as ImageView).drawable != null && windowRect(part(it)).left > windowRect(mask.requireView()).centerX() })
        assertApart(part(R.id.titleContainerTop), part(R.id.screenshotIv), part(R.id.tagPptIv))
    }

    private fun assertHostsQuizzes(type: ClassroomType, scene: Scene = Scene.Live, entered: String = ENTERED): Pair<Fragment, FragmentActivity> {
        val (fragment, activity) = openLiveRoom(type, entered, scene)
        assertTrue(fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.tag_fragment_interactive_quiz))
            is LiveInteractiveQuizFragment)
        assertEquals(1, fragment.childFragmentManager.fragments.filterIsInstance<BaseQuizStaticFragment>().size)
        return fragment to activity
    }

    /**
     * The half mini-group live room's mask, whose gold count reads on its bar, and its feedback: the student taps the
     * mask's feedback button, and the half room's feedback panel opens over the room, built through the room's own
     * feedback injector.
     */
    @Test
    fun theHalfMiniGroupLiveRoomsFeedbackOpens() {
        val (fragment, activity) = openLiveRoom(ClassroomType.HalfGroup)
        val mask = fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.tag_fragment_mask))!!
        // the mask's gold count reads on its top bar over a dark room and a white page, as the half mask's does
        assertTrue(readsOver(mask.requireView().findViewById(R.id.tvCoinCount), mask.requireView().findViewById(R.id.titleContainerTop), Color.BLACK, Color.WHITE))
        mask.requireView().findViewById<View>(R.id.iv_feedback).performClick()
        waitFor { mask.childFragmentManager.findFragmentByTag("feedback_fragment")?.isResumed == true }

        assertTrue(mask.childFragmentManager.findFragmentByTag("feedback_fragment") is HalfFeedbackFragment)
        assertAtTheRightEnd(mask.childFragmentManager.findFragmentByTag("feedback_fragment")!!.requireView())
    }

    /**
     * The companion class's live room: the room's state has the page's read-aloud on, and the room shows the
     * read-aloud screen, built through the room's graph, with the page's content to read; a classmate the stage puts at
     * a place of the screen shows there under his name; the room's main parts lie apart, and while the teacher talks in
     * private with another classmate a notice covers the page.
     */
    @Test
    fun theCompanionLiveRoomShowsItsReadAloud() {
        // the microphone is allowed, so the screen asks nothing of the student (the permission manager keeps a request it
        // has not had an answer to for the whole process)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val page = PageData.Builder().page_id("p1").version(1)
            .widget_data(PageWidgetData.Builder().follow(listOf(FollowPageInfo.Builder().content_id("c1").build())).build())
            .build().encodeByteString()
        val follow = FollowData.Builder().follow_start_ms(1L).FollowId("f1").ContentId("c1").build().encodeByteString()
        // a classmate stands at a place of the screen outside the stage
        val stage = Stage.Builder().seq_id(1L).users(listOf(UserStageInfo.Builder().user_id("51").user_name("Bob")
            .status(UserStageStatus.UserStageStatusOnBottomPositionStage).position(StagePosition.Builder()
                .top_left(StagePoint.Builder().x(0).y(0).build()).bottom_right(StagePoint.Builder().x(2500).y(2500).build()).build())
            .build())).build().encodeByteString()
        val (fragment, _) = openLiveRoom(ClassroomType.Accompany, ENTERED.replace("\"fsm\": {", "\"fsm\": {" +
            "\"page\": {\"seq_id\": 1, \"data\": \"${page.base64()}\"}, \"stage\": {\"seq_id\": 1, \"data\": \"${stage.base64()}\"}, " +
            "\"follow\": {\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.FollowOn}\", \"data\": \"${follow.base64()}\"}, ")
            .polled(), room = "49")
        val text = { fragment.childFragmentManager.findFragmentByTag("fragment_follow")?.view
            ?.findViewById<TextView>(R.id.followContentTv)?.text?.toString() }
        waitFor { text() == "Good morning" }

        assertTrue(fragment.childFragmentManager.findFragmentByTag("fragment_follow") is AudioFollowFragment)
        assertEquals("Good morning", text())
        // its score image shows the scored level's art (3, excellent)
        val score = fragment.childFragmentManager.findFragmentByTag("fragment_follow")!!.requireView().findViewById<ImageView>(R.id.followScoreIv)
        assertTrue(score.drawable.setLevel(3) && score.drawable.current != null)
        // the words to read stand on the panel's own ground, which the page does not show through
        val panel = fragment.childFragmentManager.findFragmentByTag("fragment_follow")!!.requireView()
        assertTrue(textContrast(panel.findViewById(R.id.followContentTv), panel) > 3)
        // the room hosts its stopwatch panel under the tag by which it looks it up
        assertTrue(fragment.childFragmentManager.findFragmentByTag(fragment.getString(R.string.tag_fragment_stopwatch)) is LiveStopwatchFragment)
        assertTrue(fragment.childFragmentManager.findFragmentByTag("chat_float") is StudyStudentChatFloatFragment)
        // the chat float and the chat panel below it work on the room's one study chat model (its send and emoji states)
        val chatModel = { tag: String -> ViewModelProvider(fragment.childFragmentManager.findFragmentByTag(tag)!!)[StudyStudentChatViewModel::class.java] }
        assertSame(chatModel("chat_float"), chatModel("fragment_chat"))
        assertTrue(fragment.childFragmentManager.findFragmentByTag("private_chat") is LivePrivateChatFragment)
        assertTrue(fragment.childFragmentManager.findFragmentByTag("stage") is StageFragment)
        assertTrue(fragment.childFragmentManager.findFragmentByTag("stage_on_screen") is StageOnScreenFragment)
        val onScreen = fragment.childFragmentManager.findFragmentByTag("stage_on_screen")!!.requireView()
        waitFor { onScreen.findViewById<TextView>(R.id.tv_user_name)?.text?.toString() == "Bob" }
        assertEquals("Bob", onScreen.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertTrue(fragment.childFragmentManager.findFragmentByTag(fragment.getString(R.string.tag_fragment_teacher)) is GroupTeacherRtcFragment)
        assertTrue(fragment.childFragmentManager.findFragmentByTag("photo_wall") is StudentPhotoWallFragment)
        // the courseware, the teacher's video, the stage and the study chat each take a part of the room, none over another
        val part = { tag: String -> fragment.childFragmentManager.findFragmentByTag(tag)!!.requireView() }
        val courseware = fragment.requireView().findViewById<View>(R.id.keynoteContainer)
        assertApart(courseware, part(fragment.getString(R.string.tag_fragment_teacher)), part("stage"), part("fragment_chat"))
        // the study chat is a bar of one row: its message hint, emoji button and hand-up button side by side
        val bar = listOf(R.id.study_text_hint_tv, R.id.study_emoji_btn, R.id.study_handup_sl).map { part("fragment_chat").findViewById<View>(it) }
        assertTrue(bar.all { it.isShown && it.width > 0 } && bar.zipWithNext().all { (a, b) -> a.right <= b.left && a.top == b.top })
        // its hand-up button raises the student's hand in this room
        File(folder.root, "backend/classroom/tools/handup/v1").mkdirs()
        File(folder.root, "backend/classroom/tools/handup/v1/handup.json").writeText("""{"err_no": "SUCCESS", "err_tips": ""}""")
        bar[2].performClick()
        waitFor { BackendServer.requests("classroom/tools/handup/v1/handup").isNotEmpty() }
        assertEquals("49", BackendServer.requests("classroom/tools/handup/v1/handup").single().fields["room_id"])
        assertATapShowsTheMasksBars(fragment, courseware)
        assertEnvelopesOver(fragment, "fragment_chat", "chat_float", "private_chat")
        // then the room's channel brings the teacher's private talk with another classmate, and the overlay's notice
        // covers the page (the page's image is not to be had here)
        val privateChat = PrivateChatData.Builder().uniq_id("pc1").target(PrivateChatUser.Builder().user_id("52").build()).build()
        val state = teachingFsm(2).private_chat(fsmField(FsmField.FieldStatus.PrivateChatInProcess, 2L, privateChat.encodeByteString())).build()
        pollState(state)
        val notice = fragment.requireView().findViewById<View>(R.id.pageOverlayDefault)
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); notice.isShown && !notice.isLayoutRequested }
        assertEquals(windowRect(fragment.requireView().findViewById(R.id.pageOverlapContainer)), windowRect(notice))
    }

    /**
     * The companion class's live room's study chat, for a student the teacher never banned: the chat bar is
     * open from the start, a finger's tap on its emoji button opens the emoji pop beside that button (its pointer stands
     * at the button's middle, and the pop, which the code centres on the button's height, lies across it), and a tap on
     * the message hint opens the input.
     */
    @Test
    fun theCompanionLiveRoomsEmojiButtonOpensThePopBesideIt() {
        val (fragment, activity) = openLiveRoom(ClassroomType.Accompany, room = "49")
        val chat = fragment.childFragmentManager.findFragmentByTag("fragment_chat")!!.requireView()
        waitFor { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); chat.findViewById<TextView>(R.id.study_text_hint_tv).text == "发消息" }
        val button = chat.findViewById<View>(R.id.study_emoji_btn)
        // its picture is apart from the hand-up button's beside it
        assertTrue(shapeColour((button as ImageView).drawable) != shapeColour(chat.findViewById<ImageView>(R.id.study_handup_img).drawable))
        tap(activity.window.decorView, button)
        val pop = fragment.childFragmentManager.findFragmentByTag("chat_float")!!.requireView().findViewById<StudyEmojiPopView>(R.id.study_chat_float_emoji_view)
        waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); pop.isShown && pop.scaleY == 1f && !pop.isLayoutRequested }
        val (at, popAt) = listOf(button, pop).map(::windowRect)
        assertEquals(at.exactCenterX(), windowRect(pop.pointerView!!).exactCenterX(), 1f)
        assertTrue(at.exactCenterY() in popAt.top.toFloat()..popAt.bottom.toFloat())
        // a tap beside the open pop lands on the float's background, which closes the pop; then the hint takes taps
        tap(activity.window.decorView, chat.findViewById(R.id.study_text_hint_tv))
        waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); !pop.isShown }
        tap(activity.window.decorView, chat.findViewById(R.id.study_text_hint_tv))
        waitFor { fragment.childFragmentManager.findFragmentByTag("GroupChatInputDialog")?.isResumed == true }
        assertTrue(fragment.childFragmentManager.findFragmentByTag("GroupChatInputDialog")!!.isResumed)
        // the mask's only-teacher button shows its turning on in a colour of its own, apart from the screenshot button beside it, which shows its worded picture
        val onlyTeacher = activity.findViewById<ImageView>(R.id.iv_onlyteacher)
        val off = shapeColour(onlyTeacher.drawable)
        onlyTeacher.performClick()
        val shot = activity.findViewById<ImageView>(R.id.screenshotIv).drawable
        assertEquals(3, listOf(off, shapeColour(onlyTeacher.drawable), shapeColour(shot)).distinct().size)
        assertTrue(shot.current is BitmapDrawable)
        // its settings open as the panel at the screen's end, the room in sight beside it (the panel fills the mask's whole-screen frame's end)
        activity.findViewById<View>(R.id.iv_settings).performClick()
        waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); activity.findViewById<View>(R.id.layout_settings)?.isShown == true }
        assertAtTheRightEnd(activity.findViewById(R.id.layout_settings))
    }

    /**
     * Private talk in the companion class's live room: the room's state has the teacher inviting this student
     * to a private talk while nobody is on the stage, and the room's private chat panel shows its invite, a card in the
     * middle of the dimmed room.
     */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theCompanionLiveRoomShowsTheTeachersPrivateTalkInvite() {
        val invite = PrivateChatData.Builder().uniq_id("pc1").initiator(PrivateChatUser.Builder().user_id("t-7").build())
            .target(PrivateChatUser.Builder().user_id("42").build()).build()
        val (fragment, _) = openLiveRoom(ClassroomType.Accompany, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"private_chat\": {\"seq_id\": 1, " +
            "\"status\": \"${FsmField.FieldStatus.PrivateChatOpen}\", \"data\": \"${invite.encodeByteString().base64()}\"}, "), room = "49")
        val panel = fragment.childFragmentManager.findFragmentByTag("private_chat") as LivePrivateChatFragment
        waitFor { panel.childFragmentManager.findFragmentByTag("invite_dialog")?.view?.isLaidOut == true }
        val dialog = panel.childFragmentManager.findFragmentByTag("invite_dialog")!!.requireView()
        val (frame, card) = listOf(R.id.root, R.id.content).map { windowRect(dialog.findViewById(it)) }
        assertTrue("$card in $frame", card.width() < frame.width())
        assertCentred(dialog.findViewById(R.id.content), dialog.findViewById(R.id.root))
        assertEquals(frame, windowRect(dialog.findViewById(R.id.mask)))
    }

    /**
     * The three-part live room's plain quiz: the room's state has opened a quiz of the room's quiz list and turned its
     * page to the quiz, and the quiz screen's pager shows its question's page, the page's image (its address from the
     * question's data) fetched from the stand-in server and drawn over the whole page, and plays the question's audio.
     */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theThreePartLiveRoomsPlainQuizShowsItsQuestionPage() {
        val (fragment, activity) = openLiveRoom(ClassroomType.TriSplit, enteredOnQuizPage(),
            quizzes = QUIZZES.replace("\"question_type\": \"QuestionTypeSingle\",", "\"question_type\": \"QuestionTypeSingle\", \"content\": \"<audio src=\\\"a1\\\"></audio>\","))
        val quiz = fragment.childFragmentManager.fragments.filterIsInstance<QuizStaticFragment>().single()
        waitFor { quiz.viewPager?.childCount == 1 }
        val page = quiz.viewPager!!.getChildAt(0) as QuizQuestionView
        val image = page.findViewById<KeynoteImageView>(R.id.quiz_keynoteView)
        waitFor { image.drawable != null }
        // the question's audio plays: the sound bar at the quiz screen's top start shows its playing mark, and neither of its others
        val sound = quiz.requireView().findViewById<View>(R.id.quiz_sound_bar_layout)
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); sound.isShown && sound.width > 0 }
        assertTrue(sound.findViewById<ImageView>(R.id.quiz_sound_bar_anim).let { it.isShown && it.drawable != null } && windowRect(sound).right < windowRect(page).centerX() &&
            listOf(R.id.quiz_sound_bar_static, R.id.quiz_sound_play_failed).none { sound.findViewById<View>(it).isShown })
        // the quiz's clock shows, clear of the teacher's video box, which stands over the room's top end, and below the place of the mask's top bar with the lesson's name
        val clock = quiz.requireView().findViewById<View>(R.id.quiz_time)
        val teacherBox = windowRect(activity.findViewById(R.id.teacherRtcBox))
        val bar = activity.findViewById<View>(R.id.titleContainerTop)
        assertTrue("${windowRect(clock)} under $teacherBox or the bar", clock.isShown && !android.graphics.Rect.intersects(windowRect(clock), teacherBox) &&
            windowRect(clock).top >= windowRect(bar.parent as View).top + bar.layoutParams.height)

        assertTrue(BackendServer.requests("quiz/q7-page1.png").isNotEmpty())
        assertEquals(3 * image.drawable.intrinsicWidth, 4 * image.drawable.intrinsicHeight)
        // the question's image takes the whole page, and is fetched at that size
        assertTrue(page.height > 0)
        assertEquals(listOf(page.width, page.height), listOf(image.width, image.height))
    }

    /**
     * A question page whose image fails to load shows the page's failure view (its image, tip and retry) in the
     * image's place; the retry fetches the question's image again and shows it.
     */
    @Test
    fun theThreePartLiveRoomsPlainQuizRetriesAPageThatFailedToLoad() {
        val quizOn = fsmField(FsmField.FieldStatus.QuizOn, 1L, QuizData.Builder().quiz_id("q1").build().encodeByteString())
        val (fragment, _) = openLiveRoom(ClassroomType.TriSplit, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"quiz\": " +
            "{\"seq_id\": 1, \"status\": \"${quizOn.status}\", \"data\": \"${quizOn.data.base64()}\"}, "), quizzes = QUIZZES.replace("q7-page1", "q7-late"))
        val quiz = fragment.childFragmentManager.fragments.filterIsInstance<QuizStaticFragment>().single()
        waitFor { quiz.viewPager?.childCount == 1 }
        val page = quiz.viewPager!!.getChildAt(0) as QuizQuestionView
        val retry = page.findViewById<TextView>(R.id.keynote_retry)
        waitFor { retry.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, retry.visibility)
        // a button: its word reads on its own ground
        assertTrue(textContrast(retry) > 3)
        assertEquals("课件加载失败，请重试", page.findViewById<TextView>(R.id.keynote_load_tip).text.toString())
        assertTrue(page.findViewById<ImageView>(R.id.keynote_load_fail).run { visibility == View.VISIBLE && drawable != null })
        File(folder.root, "backend/quiz/q7-page1.png").copyTo(File(folder.root, "backend/quiz/q7-late.png"))
        retry.performClick()
        val image = page.findViewById<KeynoteImageView>(R.id.quiz_keynoteView)
        waitFor { image.drawable != null }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(image.visibility, retry.visibility))
    }

    /** The room's entry answer with its state on quiz q1 opened and its page turned to a quiz page. */
    private fun enteredOnQuizPage(): String {
        val quizOn = fsmField(FsmField.FieldStatus.QuizOn, 1L, QuizData.Builder().quiz_id("q1").build().encodeByteString())
        val page = PageData.Builder().page_id("p1").page_type(PageType.PageTypeQuiz).version(1).build().encodeByteString()
        return ENTERED.replace("\"fsm\": {", "\"fsm\": {\"quiz\": " +
            "{\"seq_id\": 1, \"status\": \"${quizOn.status}\", \"data\": \"${quizOn.data.base64()}\"}, " +
            "\"page\": {\"seq_id\": 1, \"data\": \"${page.base64()}\"}, ")
    }

    /**
     * The half live room's plain quiz: the room hosts its half quiz screen and the interactive quiz, and once the
     * room's state has opened a quiz of the room's quiz list, the half quiz screen's pager shows its question's page.
     */
    @Test
    fun theHalfLiveRoomsPlainQuizShowsItsQuestionPage() {
        val (fragment, activity) = openLiveRoom(ClassroomType.Half, enteredOnQuizPage())
        assertTrue(fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.tag_fragment_interactive_quiz))
            is LiveInteractiveQuizFragment)
        val quiz = fragment.childFragmentManager.fragments.filterIsInstance<HalfQuizStaticFragment>().single()
        waitFor { quiz.viewPager?.childCount == 1 }

        assertTrue(quiz.viewPager!!.getChildAt(0) is QuizQuestionView)
        // the question's page takes the quiz screen's whole height, under its bars
        assertTrue(activity.findViewById<View>(R.id.quizContainer).height > 0)
        assertEquals(activity.findViewById<View>(R.id.quizContainer).height, quiz.viewPager!!.getChildAt(0).height)
        // the room's page is the quiz's: the plain quiz's container shows, the interactive one's stays hidden
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.quizContainer).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.quizInteractiveContainer).visibility)
        // the floating answer stands in its own layout, and both stay hidden while the question's page shows
        assertSame(quiz.floatAnswerLayout, quiz.floatAnswerView!!.parent)
        assertEquals(listOf(View.GONE, View.GONE), listOf(quiz.floatAnswerLayout!!.visibility, quiz.floatAnswerView!!.visibility))
    }

    /**
     * The half live room's interactive quiz: its list comes after the room's page turned to the quiz, and once the room's
     * state has opened it, the interactive quiz's container shows and the plain quiz's stays hidden.
     */
    @Test
    fun theHalfLiveRoomShowsItsInteractiveQuiz() {
        val (fragment, activity) = openLiveRoom(ClassroomType.Half, enteredOnQuizPage(),
            quizzes = QUIZZES.replace("\"quiz_id\": \"q1\",", "\"quiz_id\": \"q1\", \"question_mode\": \"Interactive\","))
        waitFor { activity.findViewById<View>(R.id.quizInteractiveContainer).visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.quizInteractiveContainer).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.quizContainer).visibility)
        // the quiz view's submit, next and retry buttons carry their words, which the view never sets
        assertEquals(listOf(R.string.quiz_submit, R.string.quiz_next, R.string.classroom_retry).map { activity.getString(it) },
            listOf(R.id.quizSubmit, R.id.quizNextQuestion, R.id.dynamicQuizErrorRetry).map { activity.findViewById<TextView>(it).text.toString() })
        // the quiz page's status is asked of the courseware service for the room's page, which is the quiz's
        val quiz = fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.tag_fragment_interactive_quiz))!!
        ViewModelProvider(quiz)[LiveInteractiveQuizViewModel::class.java].legoKeynoteProvider.loadQuiz(LegoQuizMode.LEGO_V2, null) { _, _ -> }
        waitFor { BackendServer.requests("classroom/courseware/page/v1/get_interactive_status").isNotEmpty() }
        assertEquals("p1", BackendServer.requests("classroom/courseware/page/v1/get_interactive_status").single().fields["page_id"])
    }

    /**
     * Sign in during class: the half live room hosts its sign-in panel; once the room's state has opened
     * sign-in and the student's record says he has not signed, the panel shows its sign-in button, whose tap signs the
     * student in for the room and, taken by the server, closes the panel.
     */
    @Test
    fun theHalfLiveRoomsSignInShowsItsButton() {
        val signOn = fsmField(FsmField.FieldStatus.SignOn, 1L)
        val (_, activity) = openLiveRoom(ClassroomType.Half, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"sign\": " +
            "{\"seq_id\": 1, \"status\": \"${signOn.status}\"}, \"room_status\": \"DuringTeaching\", "))
        waitFor { activity.findViewById<TextView>(R.id.sign_in_btn) != null }

        val button = activity.findViewById<TextView>(R.id.sign_in_btn)
        assertEquals(activity.getString(R.string.signin_button_live), button.text.toString())
        assertTrue(button.isShown)
        // a button on its own ground, its word readable on it
        assertTrue(textContrast(button) > 3)
        // the sign-in is drawn over the teacher's video, which the room brings in front of the courseware while his camera is on
        val drawn = views(activity.window.decorView, View::class.java)
        assertTrue(drawn.indexOf(activity.findViewById(R.id.signin_frame)) > drawn.indexOf(activity.findViewById(R.id.teacherRtc)))
        // a tap (a second on, past the panel's tap interval) signs the student in for the room, and once the server
        // takes it the panel goes
        File(folder.root, "backend/classroom/tools/sign/v1/submit.json").writeText("""{"err_no": "SUCCESS", "err_tips": ""}""")
        // the interval's last tap is kept across tests while the clock starts anew, so it is set here
        ClickDebouncer.isIntervalElapsed()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        button.performClick()
        waitFor { activity.findViewById<View>(R.id.sign_in_btn) == null }
        val submitted = BackendServer.requests("classroom/tools/sign/v1/submit").single()
        assertEquals(listOf("r-49", "SignNormal"), listOf(submitted.fields["room_id"], submitted.fields["sign_type"]))
        assertFalse(button.isShown)
    }

    /**
     * Ballot: the half live room hosts its ballot panel; once the room's state has begun a ballot that the
     * student has not answered, the panel shows a row an option, one under the other at the room's left and centred
     * on the screen's height, each option's result bar beside its icon.
     */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theHalfLiveRoomShowsTheTeachersBallot() {
        val ballot = BallotFsmData.Builder().ballot_id("b1").option_cnt(3).build()
        val (_, activity) = openLiveRoom(ClassroomType.Half, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"ballot\": " +
            "{\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.BallotBegin}\", \"data\": \"${ballot.encodeByteString().base64()}\"}, " +
            "\"room_status\": \"DuringTeaching\", "))
        val options = activity.findViewById<ViewGroup>(R.id.ballet_option)
        waitFor { options.isShown && options.childCount == 3 }
        // the rows spread out in 400 ms
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        val rows = (0 until 3).map { options.getChildAt(it) }
        assertApart(*rows.toTypedArray())
        val (icon, bar) = listOf(R.id.ballot_option_icon, R.id.ballot_option_progressbar).map { windowRect(rows[0].findViewById(it)) }
        assertTrue("$bar beside $icon", bar.left >= icon.right && bar.centerY() in icon.top..icon.bottom)
        val (screen, all) = listOf(activity.window.decorView, options).map(::windowRect)
        assertTrue("$all in $screen", Math.abs(all.centerY() - screen.centerY()) < screen.height() / 8)
    }

    /**
     * Ballot in the three-part live room, which injects the three-part ballot panel: once the room's state has
     * begun a ballot, the panel shows a row an option at the room's left, centred on its height; the student's choice
     * is sent, and each row then shows its result bar and share beside its icon.
     */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theThreePartLiveRoomShowsTheTeachersBallot() {
        val options = assertBallotAtTheLeft(ClassroomType.TriSplit) { it.requireActivity().findViewById(R.id.classroomRootView) }
        val rows = (0 until 3).map { options.getChildAt(it) }
        assertApart(*rows.map { it.findViewById<View>(R.id.group_ballot_option_icon) }.toTypedArray())

        File(folder.root, "backend/classroom/tools/ballot/v1/submit_ballot.json").writeText(
            """{"err_no": 0, "err_tips": "", "ballot_statistic": {"submit_cnt": 3, "option_cnt_list": [1, 2, 0]}}""")
        rows[0].findViewById<View>(R.id.group_ballot_option_icon).performClick()
        val share = rows[1].findViewById<TextView>(R.id.group_ballot_option_result)
        waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); share.isShown && share.alpha == 1f }
        assertEquals("[0]", BackendServer.requests("classroom/tools/ballot/v1/submit_ballot").single().fields["select_options"])
        assertEquals("66.6% ", share.text.toString())
        val (icon, bar, text) = listOf(R.id.group_ballot_option_icon, R.id.group_ballot_option_progressbar, R.id.group_ballot_option_result)
            .map { windowRect(rows[1].findViewById(it)) }
        assertTrue("$icon $bar $text", bar.left >= icon.right && text.left >= bar.right && text.centerY() in icon.top..icon.bottom)
    }

    /** Ballot in the half mini-group live room: its own ballot panel stands the options at the room's left, centred on its height. */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theHalfMiniGroupLiveRoomShowsTheTeachersBallot() {
        assertBallotAtTheLeft(ClassroomType.HalfGroup) { it.requireView() }
    }

    /**
     * Opens the live room of [type] with a three-option ballot begun in its state and waits for the ballot panel's
     * options to spread out; they stand at the left of the room (as [room] finds it in the room's fragment), centred
     * on its height. Hands back the options.
     */
    private fun assertBallotAtTheLeft(type: ClassroomType, room: (Fragment) -> View): ViewGroup {
        val ballot = BallotFsmData.Builder().ballot_id("b1").option_cnt(3).build()
        val (fragment, _) = openLiveRoom(type, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"ballot\": " +
            "{\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.BallotBegin}\", \"data\": \"${ballot.encodeByteString().base64()}\"}, " +
            "\"room_status\": \"DuringTeaching\", "))
        val options = fragment.childFragmentManager.findFragmentByTag("ballot")!!.requireView().findViewById<ViewGroup>(R.id.group_ballet_option)
        waitFor { options.isShown && options.childCount == 3 }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val (whole, all) = listOf(room(fragment), options).map(::windowRect)
        assertTrue("$all in $whole", all.left > whole.left && Math.abs(all.centerY() - whole.centerY()) < whole.height() / 8)
        return options
    }

    /**
     * Class tools, stopwatch: the three-part live room hosts its stopwatch panel under the tag by which it looks
     * it up; once the room's state has the teacher's stopwatch on, placed by the teacher in the room, the panel shows its
     * stopwatch there, sized as a share of the room.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theThreePartLiveRoomShowsTheTeachersStopwatch() {
        val place = StopwatchPosition.Builder().top_left(StopwatchPositionPoint.Builder().x(4000).y(3000).build())
            .bottom_right(StopwatchPositionPoint.Builder().x(6000).y(6000).build()).build()
        val data = StopwatchFsmData.Builder().stopwatch_id("s1").begin_ts_ms(System.currentTimeMillis()).duration_second(60L).position(place).build()
        val (fragment, activity) = openLiveRoom(ClassroomType.TriSplit, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"stopwatch\": " +
            "{\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.StopwatchOn}\", \"data\": \"${data.encodeByteString().base64()}\"}, "))
        val panel = fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.classroom_tag_fragment_stopwatch)) as LiveStopwatchFragment
        waitFor { panel.stopwatch != null }

        assertTrue(panel.stopwatch!!.isShown)
        assertEquals(panel.requireView().findViewById<View>(R.id.root_view), panel.stopwatch!!.parent)
        val (room, stopwatch) = listOf(activity.findViewById<View>(R.id.classroomRootView), panel.stopwatch!!).map(::windowRect)
        assertTrue("$stopwatch in $room", !stopwatch.isEmpty && room.contains(stopwatch))
    }

    /**
     * Vote: the three-part live room hosts its vote panel, built through the room's fragment factory with the
     * room's id; once the room's state has begun a vote, the panel shows it.
     */
    @Test
    fun theThreePartLiveRoomShowsTheTeachersVote() {
        val vote = VoteData.Builder().vote_id("v1").option_cnt(4).right_options(listOf(2)).build()
        val (fragment, _) = openLiveRoom(ClassroomType.TriSplit, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"vote\": " +
            "{\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.VoteBegin}\", \"data\": \"${vote.encodeByteString().base64()}\"}, " +
            "\"room_status\": \"DuringTeaching\", "))
        val panel = fragment.childFragmentManager.findFragmentByTag("vote") as VoteFragment
        val voteView = panel.requireView().findViewById<View>(R.id.voteView)
        waitFor { voteView.visibility == View.VISIBLE }

        assertTrue(voteView.isShown)
        assertEquals("r-49", panel.requireArguments().getString("roomId"))
        // the card shows its options, each with its word
        assertTrue(panel.requireView().findViewById<TextView>(R.id.vote_option_b).isShown)
        assertEquals(fragment.getString(R.string.vote_option_b), panel.requireView().findViewById<TextView>(R.id.vote_option_b).text.toString())
        // the options stand in a row of buttons on the card, the submit button under them
        ShadowLooper.idleMainLooper()
        val options = listOf(R.id.vote_option_a, R.id.vote_option_b, R.id.vote_option_c, R.id.vote_option_d).map { panel.requireView().findViewById<View>(it) }
        val submit = panel.requireView().findViewById<View>(R.id.vote_btn_submit)
        assertApart(*options.toTypedArray(), submit)
        assertTrue(options.all { it.top == options[0].top && it.height >= 48 * it.resources.displayMetrics.density } && submit.top >= options[0].bottom)
        // the chosen option's word reads on its chosen look
        val chosen = panel.requireView().findViewById<TextView>(R.id.vote_option_b).apply { performClick() }
        assertTrue(textContrast(chosen) > 3)
    }

    /**
     * Class survey: the three-part live room hosts its survey panel; once the room's state has opened a survey
     * the student has not answered, the panel shows it.
     */
    @Test
    fun theThreePartLiveRoomShowsTheTeachersSurvey() {
        val survey = SurveyData.Builder().survey_id("s1").survey_type(SurveyType.SurveyType_Likes).build()
        val (fragment, _) = openLiveRoom(ClassroomType.TriSplit, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"survey\": " +
            "{\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.SurveyOn}\", \"data\": \"${survey.encodeByteString().base64()}\"}, "))
        val panel = fragment.childFragmentManager.findFragmentByTag("survey") as LiveSurveyFragment
        waitFor { panel.surveyView.visibility == View.VISIBLE }

        assertTrue(panel.surveyView.isShown)
        val yes = panel.surveyView.findViewById<TextView>(R.id.surveyActionFirst)
        assertTrue(textContrast(yes) > 3)
        assertTrue(panel.surveyView.findViewById<View>(R.id.surveyActionSecond).height > 0)
        // the title and both answers stand apart on the card that the fold handle slides away, the handle apart from them
        val card = panel.surveyView.findViewById<ViewGroup>(R.id.scalableContainer)
        val parts = listOf(R.id.surveyTitle, R.id.surveyActionFirst, R.id.surveyActionSecond).map { panel.surveyView.findViewById<View>(it) }
        assertTrue(parts.all { it.parent == card })
        assertApart(*(parts + panel.surveyView.findViewById<View>(R.id.surveyHolder)).toTypedArray())
    }

    /**
     * Team PK: in a three-part live room whose extra turns class PK on, the teacher's round (the room's compete
     * state on) shows the PK board at the top of the room, its panel drawn.
     */
    @Test
    fun theThreePartLiveRoomShowsTheTeachersPkRound() {
        val round = CompeteData.Builder().round_id("r1").round_type(RoundType.RoundTypeCompleteRoom)
            .competition_mode(CompetitionMode.CompetitionModeClass).build()
        val (_, activity) = openLiveRoom(ClassroomType.TriSplit, ENTERED
            .replace("\"extra\": \"{}\"", "\"extra\": \"{\\\"competition_config\\\": {\\\"compete_switch\\\": true, \\\"competition_mode\\\": 1}}\"")
            .polled()
            .replace("\"rtc_conf\": {}", "\"rtc_conf\": {}, \"user_info\": {\"group\": {\"group_id\": \"g1\", \"group_name\": \"Owls\"}}"), room = "49")
        // the teacher starts the round: the room's state from its polled channel (handed on from the second answer)
        val state = teachingFsm(2).compete(fsmField(FsmField.FieldStatus.CompeteOn, 2L, round.encodeByteString())).build()
        pollState(state)
        val panel = activity.findViewById<View>(R.id.pKBoardPanel)
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); panel.isShown && panel.alpha == 1f }
        assertTrue(panel.isShown && panel.alpha == 1f)
        // then ends it: the server's round (Owls won) plays its result animation over the whole PK panel
        File(folder.root, "backend/classroom/interact/team_competition/v1").mkdirs()
        File(folder.root, "backend/classroom/interact/team_competition/v1/get_cur_team_round.json").writeText(javaClass
            .getResource("/social/backend/classroom/interact/team_competition/v1/get_cur_team_round.json")!!.readText())
        val ended = teachingFsm(3).compete(fsmField(FsmField.FieldStatus.CompeteOff, 3L, round.encodeByteString())).build()
        pollState(ended, cursor = "3", id = "2")
        val result = activity.findViewById<View>(R.id.pkRoundResultLottie)
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); result.isShown }
        assertEquals(windowRect(activity.findViewById(R.id.pkContainer)), windowRect(result))
    }

    /**
     * Red envelopes: the three-part live room hosts its envelope panels; once the room's state has the
     * teacher's fixed envelope on, unreceived by the student, the fixed envelope panel shows it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theThreePartLiveRoomShowsTheTeachersEnvelope() {
        val envelope = EnvelopeFsmData.Builder().envelop_id("e1").envelope_type(EnvelopeType.EnvelopeFix).send_copy("Good job").build()
        val (fragment, activity) = openLiveRoom(ClassroomType.TriSplit, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"envelope\": " +
            "{\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.EnvelopeOn}\", \"data\": \"${envelope.encodeByteString().base64()}\"}, "))
        val panel = fragment.childFragmentManager.findFragmentByTag("fix_envelope") as FixEnvelopeFragment
        waitFor { (panel.requireView() as ViewGroup).childCount > 0 }

        assertTrue((panel.requireView() as ViewGroup).getChildAt(0).isShown)
        // its animation shows the teacher's copy on its one-line text, in the frames the panel plays (the intro's 0 to 85)
        val lottie = panel.requireView().findViewById<LottieAnimationView>(R.id.lottieView)
        waitFor { lottie.composition != null }
        // the envelope stands in the middle of the panel, as high as it
        val (room, box) = listOf(panel.requireView(), lottie).map(::windowRect)
        assertTrue("$box in $room", box.height() == room.height() && Math.abs(box.left - room.left - (room.right - box.right)) <= 1)
        assertTrue(lottie.resolveKeyPath(KeyPath("comp_24", "layer16")).single().resolvedElement is TextLayer)
        assertEquals("Good job", (lottie.drawable as LottieDrawable).textDelegate!!.getTextInternal("1行红包"))
        assertTrue(lottie.maxFrame >= 85f)
        assertTrue(fragment.childFragmentManager.findFragmentByTag("batter_envelope") is BatterEnvelopeFragment)
        // a tap opens it: the server's amount is drawn by the opening's count text, over its last frames
        File(folder.root, "backend/classroom/envelope/v1/receive.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "user_envelope_receive_info": {"receive_success": true, "receive_amount": 20}}""")
        tap(activity.window.decorView, panel.requireView().findViewById(R.id.clickAreaView))
        waitFor { lottie.minFrame >= 371f }
        assertEquals("20", (lottie.drawable as LottieDrawable).textDelegate!!.getTextInternal("81"))
        lottie.frame = 700
        val frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { lottie.drawable.draw(Canvas(it)) }
        assertTrue((38..62).any { x -> (55..75).any { y -> frame.getPixel(x, y) == Color.WHITE } })
    }

    /**
     * Photo wall: the three-part live room hosts its photo wall panel; once the room's state has the teacher's
     * wall open for photos, the panel shows the student the way to take one.
     */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theThreePartLiveRoomOpensTheTeachersPhotoWall() {
        val wall = PhotoWallData.Builder().photo_wall_id("w1").build()
        val (fragment, activity) = openLiveRoom(ClassroomType.TriSplit, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"photo_wall\": " +
            "{\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.PhotoWallOpen}\", \"data\": \"${wall.encodeByteString().base64()}\"}, "))
        assertTrue(fragment.childFragmentManager.findFragmentByTag("photo_wall") is StudentPhotoWallFragment)
        waitFor { activity.findViewById<View>(R.id.photo_llayout)?.isShown == true }

        assertTrue(activity.findViewById<View>(R.id.photo_root_view).isShown)
        assertTrue(activity.findViewById<View>(R.id.photo_llayout).isShown)
        // its tip reads on the entry's own ground, whatever part of the room lies under it
        assertTrue(textContrast(activity.findViewById(R.id.photo_tips_tv), activity.findViewById(R.id.photo_llayout)) > 3)
        // and it stands beside the teacher's video, not on it
        assertApart(activity.findViewById(R.id.photo_llayout),
            fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.classroom_tag_fragment_teacher))!!.requireView())
    }

    /**
     * Speak together: the three-part live room hosts its speech mic panel; once the room's state has the
     * teacher's class speech link on, the panel shows its mic (hidden until then).
     */
    @Test
    fun theThreePartLiveRoomShowsTheClassSpeechMic() {
        val (fragment, _) = openLiveRoom(ClassroomType.TriSplit, withLinkMicOn(LinkMicType.LinkMicTypeCollectiveSpeech))
        val panel = fragment.childFragmentManager.findFragmentByTag("speech_mic") as SpeechMicFragment
        waitFor { panel.requireView().findViewById<View>(R.id.rl_speech).isShown }

        assertTrue(panel.requireView().findViewById<View>(R.id.rl_speech).isShown)
        // its mic's frame animation plays
        assertTrue((panel.requireView().findViewById<ImageView>(R.id.iv_voice_frame).drawable as AnimationDrawable).isRunning)
    }

    /**
     * Compete for the mic: the three-part live room hosts its mic panel; once the room's state has the
     * teacher's audio link mic on, the panel shows its audio mic (hidden until then), and the student raises it.
     */
    @Test
    fun theThreePartLiveRoomShowsTheOpenedMic() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)
        val (fragment, _) = openLiveRoom(ClassroomType.TriSplit, withLinkMicOn(LinkMicType.LinkMicTypeAudio))
        val panel = fragment.childFragmentManager.findFragmentByTag("compete_mic") as CompeteMicFragment
        waitFor { panel.requireView().findViewById<View>(R.id.compete_mic_view).isShown }
        assertTrue(panel.requireView().findViewById<View>(R.id.compete_mic_view).isShown)
        assertFalse(panel.requireView().findViewById<View>(R.id.compete_mic_video_view).isShown)
        // its rank line reads on its row's ground, and its apply button shows its words on its own ground
        val mic = panel.requireView().findViewById<View>(R.id.compete_mic_view)
        assertTrue(textContrast(mic.findViewById(R.id.linkmic_rank_tv), mic.findViewById(R.id.layout_linkmic_title)) > 3)
        val apply = mic.findViewById<TextView>(R.id.linkmic_apply_tv)
        assertTrue(apply.text.toString() == fragment.getString(R.string.class_room_compete_mic_title) && textContrast(apply, mic.findViewById(R.id.linkmic_apply_container)) > 3)
        // the student's tap on its apply button applies for the opened mic at the server
        panel.requireView().findViewById<View>(R.id.compete_mic_view).findViewById<View>(R.id.linkmic_apply_tv).performClick()
        waitFor { BackendServer.requests("classroom/media/link_mic/v1/apply").isNotEmpty() }
        assertEquals("mic1", BackendServer.requests("classroom/media/link_mic/v1/apply").single().fields["link_mic_id"])
        assertEquals(0, BackendServer.requests("classroom/media/link_mic/v1/unapply").size)
    }

    /**
     * Compete for the mic: once the room's channel brings the teacher's audio link mic on, the three-part
     * room's mic panel shows the mic queue's apply count, which it asks the server for.
     */
    @Test
    fun theThreePartLiveRoomShowsTheMicQueuesCount() {
        val (fragment, _) = openLiveRoom(ClassroomType.TriSplit, ENTERED.polled(), room = "49")
        File(folder.root, "backend/classroom/media/link_mic/v1").mkdirs()
        File(folder.root, "backend/classroom/media/link_mic/v1/get_applicant_mic_info.json")
            .writeText("""{"err_no": "SUCCESS", "err_tips": "", "rank": 2, "cur_apply_mic_cnt": 5, "fetch_interval": 3}""")
        val mic = LinkMicData.Builder().link_mic_id("mic1").link_mic_type(LinkMicType.LinkMicTypeAudio).build()
        pollState(teachingFsm(2).link_mic(fsmField(FsmField.FieldStatus.LinkMicOn, 2L, mic.encodeByteString())).build())
        val rank = (fragment.childFragmentManager.findFragmentByTag("compete_mic") as CompeteMicFragment).requireView()
            .findViewById<View>(R.id.compete_mic_view).findViewById<TextView>(R.id.linkmic_rank_tv)
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); rank.text.toString() == "No. 5" }
        assertEquals("No. 5", rank.text.toString())
        assertTrue(rank.isShown)
        assertEquals("mic1", BackendServer.requests("classroom/media/link_mic/v1/get_applicant_mic_info").first().fields["link_mic_id"])
    }

    /**
     * Compete for the mic: a classmate whom the room's state has on the teacher's opened audio link mic is
     * listed in the three-part room's mic panel, his row showing his name and, in brackets, his group.
     */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theThreePartLiveRoomListsAClassmateOnTheMic() {
        val lily = OnMicUser.Builder().user_id("51").user_name("Lily").group_short_name("G1").up_mic_info(UpMicInfo.Builder().state(UpMicState.UpMicStateSuccess).build()).build()
        val (fragment, _) = openLiveRoom(ClassroomType.TriSplit, withLinkMicOn(LinkMicType.LinkMicTypeAudio, users = listOf(lily)))
        val mic = (fragment.childFragmentManager.findFragmentByTag("compete_mic") as CompeteMicFragment).requireView().findViewById<View>(R.id.compete_mic_view)
        waitFor { mic.findViewById<TextView>(R.id.linkmic_info_tv) != null }
        assertTrue(mic.findViewById<View>(R.id.linkmic_info_tv).isShown)
        assertEquals("Lily\uff08G1\uff09", mic.findViewById<TextView>(R.id.linkmic_info_tv).text.toString())
        // the voice wave over his name, which shows him speaking, draws its bars in a colour that shows on the row's ground
        val bar = (mic.findViewById<ViewGroup>(R.id.linkmic_audio_voice).getChildAt(0).background.colorFilter as android.graphics.PorterDuffColorFilter).color
        assertTrue(mic.findViewById<View>(R.id.linkmic_audio_voice).isShown && ColorUtils.calculateContrast(bar, shapeColour(mic.findViewById<View>(R.id.linkmic_container).background)) > 3)
    }

    /**
     * Compete for the mic, the video mic: with the teacher's video link mic open, the three-part room's panel
     * shows its video mic, its apply button's words readable on their ground, and lists the classmate on it.
     */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theThreePartLiveRoomListsAClassmateOnTheVideoMic() {
        // on the video mic the server tells his camera's and microphone's state
        val lily = OnMicUser.Builder().user_id("51").user_name("Lily").group_short_name("G1").up_mic_info(UpMicInfo.Builder().state(UpMicState.UpMicStateSuccess).build())
            .equip_info(EquipInfo(EquipState.EquipStateNormal, EquipState.EquipStateNormal)).build()
        val (fragment, _) = openLiveRoom(ClassroomType.TriSplit, withLinkMicOn(LinkMicType.LinkMicTypeVideo, users = listOf(lily)))
        val mic = (fragment.childFragmentManager.findFragmentByTag("compete_mic") as CompeteMicFragment).requireView().findViewById<View>(R.id.compete_mic_video_view)
        waitFor { mic.findViewById<TextView>(R.id.linkmic_info_tv) != null }
        assertTrue(mic.findViewById<View>(R.id.linkmic_info_tv).isShown)
        val apply = mic.findViewById<TextView>(R.id.linkmic_apply_tv)
        assertTrue(apply.text.toString() == fragment.getString(R.string.class_room_compete_mic_title) && textContrast(apply, mic.findViewById(R.id.linkmic_apply_container)) > 3)
        // his video box, before any video comes, stands out as a dark box on the panel's light ground
        val box = (mic.findViewById<View>(R.id.linkmic_video_container).parent as View).background as ColorDrawable
        assertTrue(ColorUtils.calculateContrast(box.color, shapeColour(mic.findViewById<View>(R.id.linkmic_container).background)) > 3)
    }

    /** the room's state with the teacher's link mic of the given type on */
    private fun withLinkMicOn(type: LinkMicType, entered: String = ENTERED, users: List<OnMicUser> = emptyList()) = entered.replace("\"fsm\": {", "\"fsm\": {\"link_mic\": " +
        "{\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.LinkMicOn}\", \"data\": " +
        "\"${LinkMicData.Builder().link_mic_id("mic1").link_mic_type(type).on_mic_user_list(users).build().encodeByteString().base64()}\"}, ")

    /**
     * Hand gestures: the three-part live room hosts its gesture panel under the tag by which it looks it up,
     * and hands it the room's big animation views; once sign-in is over, the room's channel brings the teacher's
     * heart gesture on, and the panel shows the student the heart to make (its prompts are keyed by the type's number).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theThreePartLiveRoomShowsTheTeachersGesture() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.CAMERA)
        val gesture = GestureFsmData.Builder().gesture_id("g1").gesture_type(GestureType.GestureTypeHeart).build()
        val state = teachingFsm(2).sign(fsmField(FsmField.FieldStatus.SignOff, 1L))
            .gesture(fsmField(FsmField.FieldStatus.GestureOn, 2L, gesture.encodeByteString())).build()
        val (fragment, activity) = openLiveRoom(ClassroomType.TriSplit, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"sign\": " +
            "{\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.SignOff}\"}, \"room_status\": \"DuringTeaching\", ")
            .polled(), room = "49")
        // the room's channel polls the stand-in server: its answer carries the room's state as a message of the room,
        // whose id the channel reads as a number; the channel hands messages on from its second answer (cursor past 1)
        pollState(state)
        val panel = fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.classroom_tag_fragment_gesture)) as GestureFragment
        assertEquals(activity.findViewById<View>(R.id.gesture_big_mask), panel.animator.bigAnimListener)
        assertFalse(panel.container.isShown)
        // the channel polls on its own clock, which moves as the screen's does
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); panel.container.isShown }

        assertTrue(panel.container.isShown)
        assertEquals(activity.getString(R.string.gesture_prompt_heart),
            panel.requireView().findViewById<TextView>(R.id.gesture_prompt_text).text.toString())
        // the prompt stands on the student's video, apart from the control that folds it
        val at = { id: Int -> windowRect(panel.requireView().findViewById(id)) }
        assertTrue(at(R.id.gesture_video_layout).contains(at(R.id.gesture_prompt_icon)))
        assertApart(panel.requireView().findViewById(R.id.gesture_prompt_icon), panel.requireView().findViewById(R.id.gesture_student_control_view))
        // its words stand in from the video's sides
        val (video, words) = listOf(R.id.gesture_video_layout, R.id.gesture_prompt_text).map(at)
        assertTrue("$words in $video", words.left > video.left && words.right < video.right)
    }

    /**
     * The three-part live room shows its teacher's video: the room data names the teacher, in the room with his camera
     * on, and he is in the room's RTC channel; the engine hears him once it joins, and his video takes the loading dots'
     * place.
     */
    @Test
    fun theThreePartLiveRoomShowsItsTeachersVideo() {
        val (fragment, activity) = openLiveRoom(ClassroomType.TriSplit)
        // with no survey on, the survey panel stays hidden
        assertFalse((fragment.childFragmentManager.findFragmentByTag("survey") as LiveSurveyFragment).surveyView.isShown)
        val teacher = fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.classroom_tag_fragment_teacher)) as TeacherRtcFragment
        val video = teacher.requireView().findViewById<RelativeLayout>(R.id.rlRtcTeacherContainer)
        waitFor { video.childCount > 0 }

        assertTrue(video.getChildAt(0) is TextureView)
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals(View.GONE, teacher.requireView().findViewById<View>(R.id.net_bad).visibility)
        assertFalse(teacher.requireView().findViewById<View>(R.id.point_loading).isShown)
        // the loading dots that the video replaced carry their word, in a colour that shows
        val word = teacher.requireView().findViewById<ViewGroup>(R.id.point_loading).getChildAt(0) as TextView
        assertEquals(activity.getString(R.string.classroom_teacher_video_loading), word.text.toString())
        assertEquals(0xFF, Color.alpha(word.currentTextColor))
        // and read on the video box's own ground
        assertTrue(ColorUtils.calculateContrast(word.currentTextColor, (teacher.requireView().background as ColorDrawable).color) > 3)
        // as do the cover's status words, which the cover shows on that ground while the teacher's camera is off
        val status = teacher.requireView().findViewById<TextView>(R.id.tv_status)
        assertTrue(ColorUtils.calculateContrast(status.currentTextColor, (teacher.requireView().background as ColorDrawable).color) > 3)
        // with no camera the cover shows its cover icon, the not-in-room mark in it, in the middle of the teacher's box; with the camera off it does not
        val cover = teacher.requireView().findViewById<ECLiveCoverView>(R.id.rtcLiveConverView).apply { updateCoverState(false, false); visibility = View.VISIBLE }
        ShadowLooper.idleMainLooper()
        val icon = cover.findViewById<View>(R.id.rtc_teacher_not_in_room)
        assertTrue(icon.isShown && windowRect(icon).centerX() == windowRect(cover).centerX() && windowRect(icon).top > windowRect(cover).top)
        cover.updateCoverState(true, false)
        assertFalse(icon.isShown)
        // the cover lies on the video's loading words, which a teacher's leaving leaves running under it, and hides them
        val box = teacher.requireView() as ViewGroup
        assertTrue(box.indexOfChild(cover) > box.indexOfChild(box.findViewById(R.id.net_bad)) && Color.alpha((cover.background as ColorDrawable).color) == 0xFF)
    }

    /**
     * In-class games: the three-part live room hosts its class game panel; once the room's state has the
     * teacher's game on, the panel passes the app's plugin check, asks the app's game API for the student's game room,
     * has the render load the game (its web page, as the game's render info prefers) and shows it once the game reports
     * itself ready; the result the game then shows reaches the class's event log. The lesson screen hands the room its
     * lesson and class ids (keshi_id, banke_id), which the launch reads. 5 s after entering, the room preloads the games
     * the classroom settings list (the render asks for their versions with the class id) once the game plugin is had.
     */
    @Test
    fun theThreePartLiveRoomLoadsTheTeachersClassGame() {
        // the render's host app, as the render tests set it (once a process), and the app's API client
        RenderManager.init(ApplicationProvider.getApplicationContext(), false, false, RenderTestHost("device-7", nativeRender = false))
        // the classroom settings' game preload list, as the settings fetch hands it on
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        CoreSettingsManager.getSettings().updateSettings(SettingsData(JSONObject(
            """{"classroom_classgame_settings": {"block_list": [], "classgame_preload_list": ["game-8"]}}"""), null))
        ApiServiceHolder.getInstance().setProvider(TestNetworkProvider)
        ApiServiceHolder.getInstance().setBaseUrl("https://api.learning.example")
        val game = GameFsmData.Builder().game_id("g1").game_app_id("game-7").build()
        val (fragment, _) = openLiveRoom(ClassroomType.TriSplit, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"game\": " +
            "{\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.GameOn}\", \"data\": \"${game.encodeByteString().base64()}\"}, "))
        val panel = fragment.childFragmentManager.findFragmentByTag("class_game") as ClassGameFragment
        val container = panel.requireView().findViewById<ViewGroup>(R.id.game_container)
        waitFor { container.childCount > 0 }

        val room = BackendServer.requests("ev/game/v1/room_list").single().fields
        assertEquals(listOf("g1", "b-49"), listOf(room["game_id"], room["banke_id"]))
        val page = views(container, WebView::class.java).first()
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("http://127.0.0.1/games/game-7/index.html"))
        assertEquals(0f, container.alpha)
        val fromGame = { func: String, params: String ->
            JsBridgeManager.delegateMessage(page, "bytedance://dispatch?func=$func&params=" + URLEncoder.encode(params, "UTF-8"))
        }
        fromGame("gameCycle", """{"eventName":"gameReady"}""")
        waitFor { container.alpha == 1f }
        assertTrue(container.isShown)
        // the game fills the panel, and the panel's loading container (its load failure and timeout views) stands over it
        val whole = windowRect(panel.requireView())
        assertEquals(listOf(whole, whole), listOf(container, panel.requireView().findViewById(R.id.game_loading_container)).map { windowRect(it) })

        // the game's result page, as the game reports it, reaches the class's event log through the room's game bridge
        fromGame("sendAppLog", """{"eventName":"game_personal_result_show","params":{"score":3}}""")
        val shown = { AppLog.getEvents().firstOrNull { it.getString("event") == "sdkclass_game_personal_result_show" } }
        waitFor { shown() != null }
        assertEquals(listOf("3", "k-49"), shown()!!.getJSONObject("params").let { listOf(it.getString("score"), it.getString("keshi_id")) })

        val preloaded = { BackendServer.requests("api/apps/v2/game/versions").map { it.fields }.firstOrNull { "game-8" in it["appids"]!! } }
        waitFor { preloaded() != null }
        assertEquals("b-49", JSONObject(preloaded()!!["business_data"]!!).getString("banke"))
        // the settings' parsed list is shared by the process's rooms: later rooms preload nothing
        CoreSettingsManager.getSettings().classGameSettings()!!.preloadList.clear()
    }

    /**
     * In-class games, a game that fails to load: the game API names no game room for the student's group, so
     * the launch fails, and the panel shows its failure tip and a retry button centred over the game, the button's word
     * readable on its own ground.
     */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theThreePartLiveRoomShowsAClassGameThatFailedToLoad() {
        RenderManager.init(ApplicationProvider.getApplicationContext(), false, false, RenderTestHost("device-7", nativeRender = false))
        ApiServiceHolder.getInstance().setProvider(TestNetworkProvider)
        ApiServiceHolder.getInstance().setBaseUrl("https://api.learning.example")
        val game = GameFsmData.Builder().game_id("g1").game_app_id("game-7").build()
        val (fragment, _) = openLiveRoom(ClassroomType.TriSplit, ENTERED.replace("\"fsm\": {", "\"fsm\": {\"game\": " +
            "{\"seq_id\": 1, \"status\": \"${FsmField.FieldStatus.GameOn}\", \"data\": \"${game.encodeByteString().base64()}\"}, "),
            gameRooms = """{"room_list": []}""")
        val panel = fragment.childFragmentManager.findFragmentByTag("class_game") as ClassGameFragment
        val retry = panel.requireView().findViewById<TextView>(R.id.retry)
        waitFor { retry.isShown && retry.width > 0 }

        assertTrue(textContrast(retry) > 3)
        // its tip reads on the failure view's own ground, whatever page lies under the game
        val tip = panel.requireView().findViewById<TextView>(R.id.load_tip)
        assertTrue(textContrast(tip, tip.parent as View) > 4.5)
        val (whole, button) = listOf(panel.requireView(), retry).map(::windowRect)
        assertTrue("$button in $whole", Math.abs(whole.centerX() - button.centerX()) <= 1 && Math.abs(whole.centerY() - button.centerY()) < whole.height() / 4)
    }

    private companion object {
        /** the class game's rooms: one, for the student's group */
        const val GAME_ROOMS = """{"room_list": [{"room_id": "gr-1", "participant_collection_id": ""}]}"""
        /** the room's quiz list: quiz q1, a plain quiz whose question 7 has one page */
        const val QUIZZES = """{"err_no": "SUCCESS", "err_tips": "", "quiz_list": [{"quiz_id": "q1", "question_list": [{"question":
               {"question_id": "7", "question_type": "QuestionTypeSingle", "content_url_infos": [{"img_urls": ["BACKEND/quiz/q7-page1.png"]}]}}]}]}"""
        /** the teacher's equipment in the room's state: in the room, camera on, the courseware beside his video */
        val EQUIPMENT: EquipmentFsmField = EquipmentFsmField.Builder().teacher_state(TeacherState.TeacherStateInsideRoom)
            .video_mode(UserVideoMode.UserVideoModeBoard)
            .teacher_camera_state(UserCameraState.Builder().camera_open(true).enable_push_video(true).has_auth(true).build()).build()
        /** the page's read-aloud content c1 */
        const val FOLLOW_RECORD = """{"err_no": "SUCCESS", "follow_record_map": {"c1": {"follow_state": "FollowStateUnknown",
               "follow_content": {"content_id": "c1", "content_type": 1, "text": "Good morning"}}}}"""
        val ENTERED = """{"err_no": "SUCCESS", "err_tips": "", "room_info": {"room_id": "${'$'}{room_id}", "room_name": "Fractions",
               "teacher_id": "t-7", "teacher_name": "Ms Li", "extra": "{}"}, "channel_conf": {}, "rtc_conf": {},
               "fsm": {"seq_id": 1, "equipment": {"seq_id": 1, "data": "${EQUIPMENT.encodeByteString().base64()}"}}}"""
    }
}

/** [part] has an area of the room, and [other] lies on just that area (both in one parent) */
internal fun assertSharesThePlaceOf(part: View, other: View) {
    assertTrue(part.width > 0 && part.height > 0)
    assertEquals(listOf(part.left, part.top, part.right, part.bottom), listOf(other.left, other.top, other.right, other.bottom))
}

/** the room's envelope panels, whose overlay takes every touch on it while it shows, lie over its chat panels (the fragments under [chats]) */
internal fun assertEnvelopesOver(room: Fragment, vararg chats: String) {
    val view = { tag: String -> room.childFragmentManager.findFragmentByTag(tag)!!.requireView() }
    val layers = view("fix_envelope").parent as ViewGroup
    val layer = { tag: String -> layers.indexOfChild(generateSequence(view(tag)) { it.parent as? View }.first { it.parent === layers }) }
    assertTrue(listOf("fix_envelope", "batter_envelope").all { envelope -> chats.all { layer(envelope) > layer(it) } })
}

/** a finger's tap on [target] through the window's touch dispatch reaches [room]'s touch handling, which brings its mask's hidden bars back */
internal fun assertATapShowsTheMasksBars(room: Fragment, target: View) {
    val mask = room.childFragmentManager.fragments.filterIsInstance<BaseMaskFragment>().single()
    val bar = mask.requireView().findViewById<View>(R.id.titleContainerTop)
    mask.hideTitleContainerWithoutCheck(false)
    assertFalse(bar.isShown)
    // checked before the main looper runs on: other threads move the shared clock on (a SystemClock.sleep there advances it,
    // as the board's redraw does), at times past the bars' hide, due 3 s after the tap
    tap(room.requireActivity().window.decorView, target, idle = false)
    assertTrue(bar.isShown)
}

/**
 * an opened right-menu panel lies at the screen's right-hand end, as wide as the menu's 220dp guideline leaves it, and
 * is drawn there: no view up to the room's host clips a part of it that ends short of the screen to that part's box
 */
internal fun assertAtTheRightEnd(panel: View) {
    waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); !panel.isLayoutRequested && panel.width > 0 }
    assertEquals(listOf(panel.rootView.width, (220 * panel.resources.displayMetrics.density).toInt()), listOf(windowRect(panel).right, panel.width))
    generateSequence(panel) { it.parent as? View }.zipWithNext().takeWhile { (_, parent) -> parent.id != android.R.id.content }
        .forEach { (part, parent) -> assertTrue("${parent.javaClass.simpleName} clips", windowRect(part).right == panel.rootView.width || !(parent as ViewGroup).clipChildren) }
}
