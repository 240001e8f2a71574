package com.edu.classroom.teach

import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.android.clivia.Clivia
import com.edu.android.daliketang.R
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragment
import com.edu.classroom.StudentMicManager
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.core.Scene
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView
import com.edu.classroom.courseware.ui.CourseWareFragment
import com.edu.classroom.envelope.playback.EnvelopePlaybackFragment
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.pk.ui.view.PKFragment
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment
import com.edu.classroom.quiz.ui.normal.BaseQuizStaticFragment
import com.edu.classroom.signin.ui.PlaybackSignInFragment
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.survey.ui.PlaybackSurveyFragment
import com.edu.classroom.teacher.GroupTeacherRtcFragment
import com.edu.classroom.teacher.HalfLiveTeacherRtcFragment
import com.edu.classroom.teacher.TeacherRtcFragment
import com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment
import com.edu.classroom.vote.ui.VoteFragment
import com.edu.classroom.student.stage.StageOnScreenFragment
import com.edu.classroom.private_chat.replay.ReplayPrivateChatFragment
import com.edu.classroom.views
import com.edu.classroom.assertCentred
import com.edu.classroom.waitFor
import com.edu.classroom.assertApart
import com.edu.stubserver.BackendServer
import com.edu.classroom.initFresco
import com.squareup.wire.ProtoWriter
import edu.drariza.channel.ChannelMessage
import edu.drariza.common.ClientType
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.common.TeacherState
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserVideoMode
import edu.drariza.follow.FollowData
import edu.drariza.page.FileData
import edu.drariza.page.FileSource
import edu.drariza.page.FileType
import edu.drariza.page.FollowPageInfo
import edu.drariza.page.PageData
import edu.drariza.page.PageWidgetData
import edu.drariza.stimulate.StimulateMessageToOne
import edu.drariza.stopwatch.StopwatchFsmData
import java.io.File
import okio.Buffer
import okio.ByteString.Companion.toByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.edu.classroom.teach.component.widget.TagSeekBar
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.CompeteMicFragment
import com.edu.classroom.readsOver
import com.edu.classroom.shapeColour
import com.edu.classroom.windowRect

/**
 * Play back a class: the lesson's recording is opened as the classroom screen opens it, through
 * ClassroomFragment.Builder with the playback scene, whose ClassroomFragmentFactory picks the three-part room's
 * playback fragment; that fragment builds the playback graph, enters the room through the playback API, downloads the
 * recorded messages and shows the room at the start time given: the mask gives the room's name, and its clock and
 * seek bar the start position against the teacher video's length.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackRoomEntryTest {
    @get:Rule
    val folder = TemporaryFolder()

    private var config: List<String>? = null

    private var screen: ActivityController<FragmentActivity>? = null

    /** the room is closed (its screen destroyed), and the config fields it set restored for the process */
    @After
    fun tearDown() {
        screen?.pause()?.stop()?.destroy()
        BackendServer.stop()
        config?.let { (appName, appVersion, channel, deviceId) ->
            ClassroomConfig2.get().apply { this.appName = appName; this.appVersion = appVersion; this.channel = channel; this.deviceId = deviceId }
        }
    }

    /** the recording's state message: the equipment's push-audio switch and the teacher in the room with the camera pushing, [at] ms after the teacher's video starts */
    private fun recorded(room: String, seq: Long, at: Long) = ChannelMessage.Builder()
        .msg_id(seq.toString()).msg_type("fsm").room_id(room).send_timestamp(100_000 + at)
        .payload(Fsm.Builder().seq_id(seq).equipment(FsmField.Builder().seq_id(seq).status(FsmField.FieldStatus.FieldStatusUnknown)
            .data(EquipmentFsmField.Builder().global_enable_push_audio(true).teacher_state(TeacherState.TeacherStateInsideRoom).video_mode(UserVideoMode.UserVideoModeBoard)
                .teacher_camera_state(UserCameraState.Builder().camera_open(true).enable_push_video(true).has_auth(true).build()).build().encode().toByteString()).build())
            .build().encode().toByteString())
        .build()

    /** the room's courseware page p2 (of its courseware cw1) */
    private fun p2() = PageData.Builder().courseware_id("cw1").page_id("p2").version(1)
        .file_data(FileData.Builder().file_id("f2").file_type(FileType.FileTypeStatic).file_source(FileSource.SourceUnknown)
            .interactive_index(0).interactive_status_seq_id(0L).cocos_index(0).cocos_status_seq_id(0L).build())

    /**
     * the recording's read-aloud round [at] ms in: the room's state as a recorded state holds it whole, the page p2
     * with its content c1, and the follow field opening it
     */
    private fun readAloud(room: String, seq: Long, at: Long) = ChannelMessage.Builder()
        .msg_id(seq.toString()).msg_type("fsm").room_id(room).send_timestamp(100_000 + at)
        .payload(Fsm.Builder().seq_id(seq).room_status(Fsm.RoomStatus.DuringTeaching)
            .page(FsmField.Builder().seq_id(seq).status(FsmField.FieldStatus.FieldStatusUnknown).data(p2()
                .widget_data(PageWidgetData.Builder().follow(listOf(FollowPageInfo.Builder().content_id("c1").build())).build()).build()
                .encode().toByteString()).build())
            .follow(FsmField.Builder().seq_id(seq).status(FsmField.FieldStatus.FollowOn)
                .data(FollowData.Builder().follow_start_ms(1L).FollowId("f1").ContentId("c1").build().encode().toByteString()).build())
            .build().encode().toByteString())
        .build()

    /** the recording's sign-in, opened by the teacher [at] ms in */
    private fun signOn(room: String, seq: Long, at: Long) = ChannelMessage.Builder()
        .msg_id(seq.toString()).msg_type("fsm").room_id(room).send_timestamp(100_000 + at)
        .payload(Fsm.Builder().seq_id(seq).room_status(Fsm.RoomStatus.DuringTeaching)
            .sign(FsmField.Builder().seq_id(seq).status(FsmField.FieldStatus.SignOn).build()).build().encode().toByteString())
        .build()

    /** the recording's stopwatch, started by the teacher [at] ms in for a minute */
    private fun stopwatchOn(room: String, seq: Long, at: Long) = ChannelMessage.Builder()
        .msg_id(seq.toString()).msg_type("fsm").room_id(room).send_timestamp(100_000 + at)
        .payload(Fsm.Builder().seq_id(seq).room_status(Fsm.RoomStatus.DuringTeaching)
            .stopwatch(FsmField.Builder().seq_id(seq).status(FsmField.FieldStatus.StopwatchOn).data(StopwatchFsmData.Builder()
                .stopwatch_id("s1").begin_ts_ms(100_000 + at).duration_second(60L).build().encode().toByteString()).build())
            .build().encode().toByteString())
        .build()

    /** the recording's gold award to the student [at] ms in: the teacher's "great" on a read-aloud, 5 gold earned */
    private fun goldAward(room: String, seq: Long, at: Long) = ChannelMessage.Builder()
        .msg_id(seq.toString()).msg_type("stimulate_to_one").room_id(room).send_timestamp(100_000 + at)
        .payload(StimulateMessageToOne.Builder().user_id("42").stimulate_content("""{"stimulate_biz_type":5,"stimulate_biz_extra":"{\"level\":2}",
            "award_content":{"obtained_awards":[{"currency":1,"number":5}],"total_awards":[{"currency":1,"number":35}]}}""").build().encode().toByteString())
        .build()

    /** the room's recording at the stand-in server, then the room opened from 5 s through the classroom's builder */
    private fun open(room: String, type: ClassroomType, fragmentName: String, more: List<ChannelMessage> = emptyList(), entered: String = ENTERED): FragmentActivity {
        val data = folder.newFolder("backend")
        File(data, "classroom/playback/v1").mkdirs()
        File(data, "classroom/playback/v1/enter_playback.json").writeText(entered.replace("ROOM", room))
        val recording = Buffer()
        File(data, "classroom/courseware/page/v1").mkdirs()
        File(data, "classroom/courseware/page/v1/get_room_courseware.json").writeText("""{"err_no": "SUCCESS", "default_courseware_id": "cw1",
            "courseware_list": [{"courseware_id": "cw1", "courseware_name": "Fractions", "page_list": [{"page_id": "p2", "file": {"file_id": "f2",
            "file_type": "FileTypeStatic", "file_index": 2, "file_content": "ContentOrigin", "interactive_index": 0,
            "cocos_index": 0, "url_info": {"img_urls": ["https://cdn.example/p2.webp"]}}}]}]}""")
        File(data, "classroom/tools/sign/v1").mkdirs()
        File(data, "classroom/tools/sign/v1/user_sign_record.json")
            .writeText("""{"err_no": "SUCCESS", "err_tips": "", "has_submitted": false, "sign_type": "SignNormal"}""")
        File(data, "classroom/courseware/follow/v1").mkdirs()
        File(data, "classroom/courseware/follow/v1/full_follow_record.json").writeText("""{"err_no": "SUCCESS", "follow_record_map": {"c1":
            {"follow_state": "FollowStateUnknown", "follow_content": {"content_id": "c1", "content_type": 1, "text": "Good morning"}}}}""")
        (listOf(recorded(room, 1, 1_000), recorded(room, 2, 4_000)) + more).forEach { ChannelMessage.ADAPTER.encodeWithTag(ProtoWriter(recording), 1, it) }
        File(data, "$room.msg").writeBytes(recording.readByteArray())
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
        initFresco()
        // the list library, as the application initializes it at its start (the mic panel's list)
        if (runCatching { Clivia.getClivia() }.isFailure) Clivia.initialize(Clivia.Builder().build())
        config = ClassroomConfig2.get().run { listOf(appName, appVersion, channel, deviceId) }

        val fragment = ClassroomFragment.Builder(room).setScene(Scene.Playback).setClientType(ClientType.ClientTypeStudentNormal)
            .setClassroomType(type).setSource("lesson").setInitTime(5_000L).build()
        assertEquals(fragmentName, fragment.javaClass.simpleName)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { screen = it }.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // the room's no-network view waits for a network loss
        assertFalse(activity.findViewById<View>(R.id.errorView).isShown)
        return activity
    }

    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theThreePartRoomsPlaybackOpensAtItsStartPosition() {
        val activity = open("5050", ClassroomType.TriSplit, "StudentPlaybackFragment", listOf(stopwatchOn("5050", 3, 5_100), goldAward("5050", 4, 5_200)))

        // the player plays from the start time: its first tick shows the position on the mask's clock and seek bar
        assertMaskAtStart("5050", activity)
        assertShowsTheTeachersVideo(activity.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag(activity.getString(R.string.tag_fragment_teacher)) as TeacherRtcFragment)
        val text = { id: Int -> activity.findViewById<TextView>(id)?.text?.toString() }
        assertEquals("5050", BackendServer.requests("classroom/playback/v1/enter_playback").single().fields["room_id"])
        assertEquals(0, BackendServer.requests("classroom/room/v1/enter_room").size)
        assertEquals(1, BackendServer.requests("5050.msg").size)
        assertEquals("0:20", text(R.id.durationTv))
        // the mask's right menu fills the room between its bars, and the views after it (screenshot, seek tips, PPT tag) stay on it
        val menu = activity.findViewById<View>(R.id.right_menu_container)
        (menu.parent as View).run { measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY)); layout(0, 0, 1280, 720) }
        assertEquals(listOf(0, 720), listOf(menu.top, menu.bottom))
        listOf(R.id.screenshotIv, R.id.seekTipsView, R.id.tagPptIv).forEach { assertTrue(activity.findViewById<View>(it).bottom <= 720) }
        assertHostsCourseware(activity)
        // the courseware has the room's area, and a tap on it reaches the room
        assertCoursewareTapReachesTheRoom(activity, activity.findViewById(R.id.keynoteContainer))
        // the bars it shows are laid out: the bottom bar's length and speed stand apart, so that they read as two
        ShadowLooper.idleMainLooper()
        assertTrue(windowRect(activity.findViewById(R.id.durationTv)).right < windowRect(activity.findViewById(R.id.playSpeedTv)).left)
        // the vote panel the room's graph injects, which the room's fragment factory builds with the room's id
        assertEquals("5050", (activity.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("vote") as VoteFragment)
            .requireArguments().getString("roomId"))
        assertTrue(activity.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("survey") is PlaybackSurveyFragment)
        // the survey's and the quiz's fold handles show their art
        val room = activity.supportFragmentManager.fragments.single().childFragmentManager
        assertNotNull(room.findFragmentByTag("survey")!!.requireView().findViewById<ImageView>(R.id.surveyHolder).drawable?.current)
        assertNotNull(room.fragments.filterIsInstance<BaseQuizStaticFragment>().single().requireView().findViewById<ImageView>(R.id.quiz_answer_holder).drawable?.current)
        assertEquals(1, activity.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<PKFragment>().size)
        // the PK board (out of the PK mode its container stays gone, so it is laid out at the room's width): its panel spans
        // the board, the two scores at its ends with the progress bar between them, the handle's holder in its middle
        val board = room.fragments.filterIsInstance<PKFragment>().single().requireView().findViewById<View>(R.id.pkBoard)
        board.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        board.layout(0, 0, 1280, board.measuredHeight)
        val pk = listOf(R.id.pkPanelBg, R.id.leftScore, R.id.pkProgress, R.id.rightScore, R.id.closeHolder).map { board.findViewById<View>(it) }
        assertTrue(pk[0].width == 1280 && pk[0].height > 0 && pk[1].right <= pk[2].left && pk[2].right <= pk[3].left && pk[3].right <= 1280
                && pk[2].width > 1280 / 2 && Math.abs(pk[4].left + pk[4].width / 2 - 640) <= 1)
        // and its hot keys: the box under the emojis' bubbles, its four emojis side by side and its four words in a row under them
        val keys = room.fragments.filterIsInstance<PKFragment>().single().requireView().findViewById<View>(R.id.pkHotKey)
        keys.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        keys.layout(0, 0, 1280, keys.measuredHeight)
        val emojis = listOf(R.id.firstHotEmoji, R.id.secondHotEmoji, R.id.thirdHotEmoji, R.id.forthHotEmoji).map { keys.findViewById<View>(it) }
        val words = listOf(R.id.firstHotWords, R.id.secondHotWords, R.id.thirdHotWords, R.id.forthHotWords).map { keys.findViewById<View>(it) }
        val box = keys.findViewById<View>(R.id.hotkeyPanel)
        assertTrue(box.top > 0 && box.bottom == keys.height && keys.findViewById<View>(R.id.emojiLayout).height == keys.height
                && (emojis + words).all { it.width > 0 && (it.parent as View).parent == box } && emojis.zipWithNext().all { (a, b) -> a.right <= b.left }
                && words.zipWithNext().all { (a, b) -> a.right <= b.left } && (words[0].parent as View).top >= (emojis[0].parent as View).bottom)

        val seekBar = activity.findViewById<TagSeekBar>(R.id.tagSeekBar)
        val first = seekBar.progress

        // playing on for 3 s moves the clock on from there (nothing seeks the teacher video back)
        ShadowLooper.idleMainLooper(3_000, TimeUnit.MILLISECONDS)
        waitFor { seekBar.progress >= first + 3_000 }
        assertTrue("${seekBar.progress} from $first", seekBar.progress - first in 3_000..6_000)
        // the teacher's stopwatch, started in the recording, shows on the room's stopwatch panel
        val stopwatch = activity.supportFragmentManager.fragments.single().childFragmentManager
            .findFragmentByTag(activity.getString(R.string.tag_fragment_stopwatch)) as PlaybackStopwatchFragment
        assertTrue(stopwatch.stopwatch!!.isShown)
        // and the recording's gold award plays on the room's gold animation panel
        assertTrue(activity.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("gold_anim_fragment") is GoldAnimFragment)
        assertEquals(activity.getString(R.string.teach_gold_count, 5), text(R.id.followGoldCount))

        // closing the room ends its speech panel's mic manager with it, so a later room makes its own
        assertNotNull(StudentMicManager.getInstance())
        screen!!.pause().stop().destroy()
        screen = null
        assertNull(StudentMicManager.getInstance())
    }

    /** a tap on the room (its middle, off the bars) shows the mask's hidden bars, fading them in over 400 ms; the next tap fades them out before they go */
    @Test
    fun aTapOnTheRoomFadesTheMasksBarsInAndOut() {
        val activity = open("5053", ClassroomType.TriSplit, "StudentPlaybackFragment")
        waitFor { activity.findViewById<TextView>(R.id.title)?.text?.toString() == "Fractions" }
        val bar = activity.findViewById<View>(R.id.titleContainerTop)
        val room = activity.findViewById<View>(R.id.classroomRootView)
        val frames = { ms: Int -> repeat(ms / 20) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) } }
        val tap = { listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { room.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, room.width / 2f, room.height / 2f, 0)) } }
        assertEquals(View.GONE, bar.visibility)
        assertBarsHoldTheirParts(activity)
        // frames come as the clock moves (not all at once), so the fade is seen half way
        ShadowChoreographer.setPaused(true)
        ShadowLooper.idleMainLooper()

        tap()
        frames(200)
        assertEquals(View.VISIBLE, bar.visibility)
        assertTrue(bar.alpha in 0.05f..0.95f)
        frames(400)
        assertEquals(1f, bar.alpha)

        tap()
        frames(200)
        assertEquals(View.VISIBLE, bar.visibility)
        assertTrue(bar.alpha in 0.05f..0.95f)
        frames(400)
        assertEquals(View.GONE, bar.visibility)
        assertEquals(1f, bar.alpha)
    }

    /** a playback the server refuses to enter (a refusal code of the protocol) shows the room's one-button error dialog, titled with the server's message: its button and no side buttons */
    @Test
    fun aRefusedPlaybackShowsItsOneButtonErrorDialog() {
        open("5055", ClassroomType.TriSplit, "StudentPlaybackFragment", entered = """{"err_no": 12003, "err_tips": "Room closed"}""")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<View>(R.id.single_btn_textview).isShown)
        assertFalse(dialog.findViewById<View>(R.id.left_btn_textview).isShown || dialog.findViewById<View>(R.id.right_btn_textview).isShown)
        // the button, which the room gives no words, reads OK below the dialog's title
        val (title, button) = listOf(R.id.title_textview, R.id.single_btn_textview).map { dialog.findViewById<TextView>(it) }
        assertTrue(button.text.toString() == dialog.context.getString(R.string.common_dialog_ok) && windowRect(title).bottom <= windowRect(button).top)
        assertEquals("Room closed", title.text.toString())
        // its card, narrower than the dialog's window (screen-wide: the dialog's backdrop fills the screen), stands in its middle
        val card = title.parent as View
        assertTrue(card.width < dialog.window!!.decorView.width)
        assertCentred(card, dialog.window!!.decorView)
    }

    /** a half room's playback the server refuses while the phone is offline shows the room's no-network view, its retry in words */
    @Test
    fun anOfflineRefusedPlaybackOffersItsRetry() {
        val network = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(network).setActiveNetworkInfo(null)
        val activity = open("5056", ClassroomType.Half, "StudentHalfPlaybackFragment", entered = """{"err_no": 12003, "err_tips": "Room closed"}""")
        val error = activity.findViewById<View>(R.id.errorView)
        waitFor { error.isShown }
        assertEquals(activity.getString(R.string.retry), error.findViewById<TextView>(R.id.no_net_retry).text.toString())
    }

    /** a playback the server will not enter shows its failure over the half room, with its retry a button under the words */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theHalfRoomsFailedPlaybackOffersItsRetry() {
        val failure = open("5057", ClassroomType.Half, "StudentHalfPlaybackFragment", entered = """{"err_no": 1, "err_tips": "not ready"}""")
            .findViewById<View>(R.id.playbackerrorView)
        waitFor { failure.isShown }
        val (tips, retry) = listOf(R.id.half_loading_view_load_error_tips_tv, R.id.half_loading_view_load_retry_btn).map { failure.findViewById<View>(it) }
        assertTrue(retry.isShown && retry.background != null && windowRect(retry).top >= windowRect(tips).bottom)
    }

    /** the mini-group rooms host masks of their own (their containers and play buttons of their own types) */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theHalfMiniGroupRoomsPlaybackShowsItsMaskAtTheStartPosition() =
        open("5051", ClassroomType.HalfGroup, "StudentHalfMiniGroupPlaybackFragment").let { assertMaskAtStart("5051", it); assertPicksTheRate(it)
            // the teacher's frame (teacherRtc), which the room brings in front of the courseware or behind it, lies on its place; a tap on it reaches the room
            assertSharesThePlaceOf(it.findViewById(R.id.keynoteAndDoodleContainer), it.findViewById(R.id.teacherRtc))
            val teacher = it.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("teacher_rtc")
            assertTrue(teacher is HalfLiveTeacherRtcFragment && teacher.isResumed && teacher.requireView().parent == it.findViewById(R.id.teacherRtc))
            // and the mic panel, whose graph the room gives out, plays back who was on the mic
            assertTrue(it.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("compete_mic").let { mic -> mic is CompeteMicFragment && mic.isResumed })
            // and the half read-aloud panel, whose graph it gives out too
            assertTrue(it.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("fragment_follow").let { f -> f is HalfAudioFollowFragment && f.isResumed })
            assertATapShowsTheMasksBars(it.supportFragmentManager.fragments.single(), it.findViewById(R.id.keynoteContainer))
            // the mask's bottom bar lies at the bottom of the 16:9 room, not below it
            waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); !it.findViewById<View>(R.id.titleContainerBottom).isLayoutRequested }
            assertEquals(windowRect(it.findViewById(R.id.classroomRootView)).bottom, windowRect(it.findViewById(R.id.titleContainerBottom)).bottom)
            assertBarsRead(it) }

    /**
     * the half masks' words, the title and the bottom bar's clock, length and speed, read on their bar's ground over what
     * fills the half room behind the mask: the teacher's dark cover, or a white courseware page; the length and speed stand
     * apart, the speed in from the bar's end
     */
    private fun assertBarsRead(activity: FragmentActivity) {
        // the bottom bar's length and speed stand apart, so that they read as two
        assertTrue(windowRect(activity.findViewById(R.id.durationTv)).right < windowRect(activity.findViewById(R.id.playSpeedTv)).left)
        // and the speed stands in from the bar's end, at the room's right edge
        assertTrue(windowRect(activity.findViewById(R.id.playSpeedTv)).right < windowRect(activity.findViewById(R.id.titleContainerBottom)).right)
        val cover = (activity.findViewById<View>(R.id.cover_layout).background as ColorDrawable).color
        listOf(R.id.titleContainerTop to R.id.title, R.id.titleContainerBottom to R.id.progressTv, R.id.titleContainerBottom to R.id.durationTv,
            R.id.titleContainerBottom to R.id.playSpeedTv).forEach { (bar, words) ->
            assertTrue(readsOver(activity.findViewById(words), activity.findViewById(bar), cover, Color.WHITE))
        }
    }

    /** the half room hosts the playback sign-in panel, as its live twin hosts the live one; the recording's sign-in shows its button; it hosts its envelope panel */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun theHalfRoomsPlaybackShowsItsMaskAtTheStartPositionAndItsSignIn() {
        val activity = open("5054", ClassroomType.Half, "StudentHalfPlaybackFragment", listOf(signOn("5054", 3, 5_200)))
        assertMaskAtStart("5054", activity)
        assertBarsRead(activity)
        // the bar's eye-protection button, which the mask makes a switch, shows its art
        assertNotNull(activity.findViewById<ImageView>(R.id.iv_eye_protection).drawable)
        // the teacher's video is hosted on its place in the room (teacherRtc)
        val teacher = activity.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("teacher_rtc") as HalfLiveTeacherRtcFragment
        assertTrue(teacher.requireView().parent == activity.findViewById(R.id.teacherRtc))
        assertShowsTheTeachersVideo(teacher)
        val button = { activity.findViewById<TextView>(R.id.sign_in_btn) }
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); button()?.isShown == true }
        assertEquals(activity.getString(R.string.signin_button_playback), button().text.toString())
        assertTrue(button().isShown)
        // drawn over the teacher's video, which the room brings in front of the courseware while his camera is on
        val drawn = views(activity.window.decorView, View::class.java)
        assertTrue(drawn.indexOf(activity.findViewById(R.id.signin_frame)) > drawn.indexOf(activity.findViewById(R.id.teacherRtc)))
        // and the recorded envelopes' panel its graph injects
        assertTrue(activity.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("playback_envelope") is EnvelopePlaybackFragment)
        // the courseware has the room's area, and a tap on it reaches the room
        assertCoursewareTapReachesTheRoom(activity, activity.findViewById(R.id.keynoteAndDoodleContainer))
        assertPicksTheRate(activity)
    }

    /** the recording's player hands the room's teacher fragment the teacher's video: attached in its container, laid out and shown, its loading gone */
    private fun assertShowsTheTeachersVideo(teacher: TeacherRtcFragment) {
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); teacher.teacherView?.isShown == true && teacher.teacherView!!.width > 0 }
        assertTrue(teacher.teacherView!!.run { isAttachedToWindow && isShown && width > 0 && height > 0 && parent == teacher.requireView().findViewById(R.id.rlRtcTeacherContainer) })
        assertFalse(teacher.view?.findViewById<View>(R.id.net_bad)?.isShown == true)
    }

    /** the courseware has an area of the room, and a finger's tap on it, through the window's touch dispatch, reaches the room's touch handling, which brings the mask's hidden bars back */
    private fun assertCoursewareTapReachesTheRoom(activity: FragmentActivity, courseware: View) {
        assertTrue("${courseware.width} x ${courseware.height}", courseware.width > 0 && courseware.height > 0)
        assertATapShowsTheMasksBars(activity.supportFragmentManager.fragments.single(), courseware)
    }

    /** the speed button hides the room's chat panel (which the room looks up under its chat tag) and opens the speed panel, its rates readable on its ground; a picked rate sets the player's speed, which the button then shows */
    private fun assertPicksTheRate(activity: FragmentActivity) {
        activity.findViewById<View>(R.id.playSpeedTv).performClick()
        ShadowLooper.idleMainLooper()
        val rate = activity.findViewById<TextView>(R.id.tv_rate_15)
        assertEquals(activity.getString(R.string.half_playback_rate_15), rate.text.toString())
        // on the panel's own ground, whatever the courseware behind it shows
        val menu = activity.findViewById<ViewGroup>(R.id.right_menu_container)
        assertTrue(readsOver(rate, generateSequence<View>(rate) { it.parent as? View }.first { it.parent == menu }, Color.WHITE, Color.BLACK))
        rate.performClick()
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); activity.findViewById<TextView>(R.id.playSpeedTv).text.toString() == activity.getString(R.string.num_play_speed, "1.5") }
    }

    /** the three-part mini-group room's playback shows its mask at the start position, hosts its panels, and sets its courseware, teacher and group chat side by side */
    @Test
    fun theThreePartMiniGroupRoomsPlaybackShowsItsMaskAtTheStartPosition() =
        open("5052", ClassroomType.TriSplitGroup, "StudentTrisplitMiniGroupPlaybackFragment").let { assertMaskAtStart("5052", it); assertHostsCourseware(it)
            assertTrue(it.supportFragmentManager.fragments.single().childFragmentManager
                .findFragmentByTag(it.getString(R.string.tag_fragment_stopwatch)) is PlaybackStopwatchFragment)
            assertTrue(it.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("survey") is PlaybackSurveyFragment)
            assertTrue(it.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("class_game")?.isResumed == true)
            assertTrue(it.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("group_teacher_rtc") is GroupTeacherRtcFragment)
            // the courseware, the teacher's video and the group chat's replay each take a part of the room, none over another
            val room = it.supportFragmentManager.fragments.single().childFragmentManager
            assertApart(it.findViewById(R.id.keynoteContainer), room.findFragmentByTag("group_teacher_rtc")!!.requireView(), room.findFragmentByTag("fragment_chat")!!.requireView())
            // and a finger's tap on the courseware reaches the room's touch handling, which brings the mask's hidden bars back
            assertATapShowsTheMasksBars(it.supportFragmentManager.fragments.single(), it.findViewById(R.id.keynoteContainer))
            // the mask's seek tips (its group, which it shows only while a drag seeks) wait hidden
            assertFalse(it.findViewById<View>(R.id.seekTipsView).isShown) }

    /**
     * the companion (accompany) room's playback shows the three-part mini-group room's mask (its graph injects no quiz),
     * its courseware the recording's page, and the recording's read-aloud round opens the read-aloud panel with its text
     */
    @Test
    fun theCompanionRoomsPlaybackShowsItsMaskPageAndReadAloudRound() {
        val activity = open("5055", ClassroomType.Accompany, "StudentCompanionPlaybackFragment", listOf(readAloud("5055", 3, 5_500)))
        assertMaskAtStart("5055", activity, quizzes = false)
        val keynote = activity.findViewById<KeynoteView>(R.id.keynoteView)
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); keynote.getKeynotePage() != null }
        assertEquals("p2", keynote.getKeynotePage()!!.pageId)
        assertEquals("https://cdn.example/p2.webp", keynote.getKeynotePage()!!.pageWebpAddr)
        val text = { activity.findViewById<TextView>(R.id.followContentTv)?.text?.toString() }
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); text() == "Good morning" }
        assertEquals("Good morning", text())
        // the round waits for the microphone, not granted here: no countdown runs and nothing records, so neither the
        // countdown line nor the voice wave shows
        assertFalse(listOf(R.id.countDownDesc, R.id.audioWaveView).any { activity.findViewById<View>(it).isShown })
        assertTrue(activity.supportFragmentManager.fragments.single().childFragmentManager
            .findFragmentByTag(activity.getString(R.string.tag_fragment_stopwatch)) is PlaybackStopwatchFragment)
        assertTrue(activity.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("private_chat") is ReplayPrivateChatFragment)
        assertTrue(activity.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("stage_on_screen") is StageOnScreenFragment)
        // the courseware and the teacher's video each take a part of the room, apart, and a tap on the courseware reaches the room's touch handling
        val room = activity.supportFragmentManager.fragments.single()
        assertApart(activity.findViewById(R.id.keynoteContainer), room.childFragmentManager.findFragmentByTag("group_teacher_rtc")!!.requireView())
        assertATapShowsTheMasksBars(room, activity.findViewById(R.id.keynoteContainer))
    }

    /** the three-part rooms' playback hosts the courseware its graph injects, under the keynote tag by which the room stops its media when a quiz shows */
    private fun assertHostsCourseware(activity: FragmentActivity) = assertTrue(activity.supportFragmentManager.fragments.single()
        .childFragmentManager.findFragmentByTag(activity.getString(R.string.tag_fragment_keynote)) is CourseWareFragment)

    /** the mask shows and hides its top bar and its bottom bar each as one: the top bar holds the back button and the title, the bottom bar the play button, the clock, the seek bar and the speed */
    private fun assertBarsHoldTheirParts(activity: FragmentActivity) {
        val top = activity.findViewById<ViewGroup>(R.id.titleContainerTop)
        val bottom = activity.findViewById<ViewGroup>(R.id.titleContainerBottom)
        listOf(R.id.back_icon, R.id.title).forEach { assertNotNull(top.findViewById(it)) }
        listOf(R.id.playPauseIv, R.id.progressTv, R.id.tagSeekBar, R.id.durationTv, R.id.playSpeedTv).forEach { assertNotNull(bottom.findViewById(it)) }
    }

    private fun assertMaskAtStart(room: String, activity: FragmentActivity, quizzes: Boolean = true) {
        val text = { id: Int -> activity.findViewById<TextView>(id)?.text?.toString() }
        waitFor { text(R.id.title) == "Fractions" && BackendServer.requests("$room.msg").isNotEmpty() }
        assertEquals("Fractions", text(R.id.title))
        val seekBar = activity.findViewById<TagSeekBar>(R.id.tagSeekBar)
        waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); seekBar.progress > 0 }
        // the bar's drawable shows a track, under its progress filled to the played part
        (seekBar.seekBar.progressDrawable as? LayerDrawable).let {
            assertNotNull(it?.findDrawableByLayerId(android.R.id.background))
            assertTrue(it?.findDrawableByLayerId(android.R.id.progress).let { p -> p is ClipDrawable && p.level > 0 })
        }
        // the first tick is at the start position (0:05), a few seconds later on a loaded machine, never from 0:00
        val shown = text(R.id.progressTv)!!
        assertTrue(shown, shown.matches(Regex("0:0[5-9]")))
        // the seek tips show only while the seek bar is dragged
        assertFalse(activity.findViewById<View>(R.id.seekTipsView)?.isShown == true)
        assertBarsHoldTheirParts(activity)
        // the bars' words, the title and the bottom bar's clock, length and speed, read on their bar's ground whether a light or a dark page lies under it
        (listOf(R.id.title to R.id.titleContainerTop) + listOf(R.id.progressTv, R.id.durationTv, R.id.playSpeedTv).map { it to R.id.titleContainerBottom })
            .forEach { (words, bar) -> assertTrue(readsOver(activity.findViewById(words), activity.findViewById(bar), Color.WHITE, Color.BLACK)) }
        val mask = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<BaseMaskFragment>().single()
        // the top bar's back, settings and feedback buttons (those the mask has) each show a picture of their own
        val buttons = listOf(R.id.back_icon, R.id.iv_settings, R.id.iv_feedback).mapNotNull { mask.view?.findViewById<ImageView>(it) }
        assertEquals(buttons.size, buttons.map { shapeColour(it.drawable) }.distinct().size)
        // the screenshot and mark buttons (where the mask has them) show their pictures, one above the other at the room's end, apart from the bars
        mask.view?.findViewById<ImageView>(R.id.screenshotIv)?.let { shot ->
            val mark = mask.requireView().findViewById<ImageView>(R.id.tagPptIv)
            assertTrue(listOf(shot, mark).all { it.drawable != null && windowRect(it).left > windowRect(mask.requireView()).centerX() })
            assertApart(activity.findViewById(R.id.titleContainerTop), shot, mark, activity.findViewById(R.id.titleContainerBottom))
        }
        // the settings button, which shows its icon, opens the settings panel; in the mask's right menu it lies at the screen's end (the mini-group mask's fills the mask), and is closed again
        mask.view?.findViewById<ImageView>(R.id.iv_settings)?.let { settings ->
            assertTrue(settings.drawable != null)
            settings.performClick()
            waitFor { mask.childFragmentManager.findFragmentByTag("settings_fragment")?.isResumed == true }
            val panel = mask.childFragmentManager.findFragmentByTag("settings_fragment")!!.requireView()
            if ((panel.parent as View).id == R.id.right_menu_container) assertAtTheRightEnd(panel)
            mask.checkHideFragment()
            ShadowLooper.idleMainLooper()
        }
        if (!quizzes) return
        // the room hosts its quizzes: the plain quiz and, under its tag, the interactive playback quiz
        val room = activity.supportFragmentManager.fragments.single().childFragmentManager
        assertTrue(room.findFragmentByTag(activity.getString(R.string.tag_fragment_interactive_quiz)) is PlaybackInteractiveQuizFragment)
        assertEquals(1, room.fragments.filterIsInstance<BaseQuizStaticFragment>().size)
        // and the playback sign-in panel its graph injects
        assertEquals(1, room.fragments.filterIsInstance<PlaybackSignInFragment>().size)
    }

    private companion object {
        val ENTERED = """{"err_no": 0, "err_tips": "", "ready": true, "room_info": {"room_id": "ROOM", "room_name": "Fractions", "teacher_id": "7"},
               "teacher_video_info": {"user_id": "7", "vid": "v7", "start_time": 100000, "duration": 20000},
               "msg_room": {"link": "http://127.0.0.1/ROOM.msg"}}"""
    }
}
