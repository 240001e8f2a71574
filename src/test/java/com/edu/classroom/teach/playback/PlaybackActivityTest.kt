package com.edu.classroom.teach.playback

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.edu.android.daliketang.R
import com.edu.android.daliketang.teach.playback.PlaybackActivity
import com.edu.android.daliketang.videohomework.tap
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.classvideo.api.VideoPlayerControl
import com.edu.classroom.classvideo.ui.ClassVideoController
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.entity.ComboQuizResult
import com.edu.classroom.entity.QuizStimulateEffect
import com.edu.classroom.entity.SignRewardItem
import com.edu.classroom.pk.api.bean.PkMessage
import com.edu.classroom.pk.ui.widget.PkMatchView
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.rtc.ui.VideoLinkMicView
import com.edu.classroom.signin.ui.PlaybackSignInFragment
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.teach.playback.viewmodel.ClassVideoViewModel
import com.edu.classroom.teach.db.ClassroomDataBase
import com.edu.classroom.teach.widget.TagSeekBar
import com.edu.classroom.views
import com.edu.classroom.vote.ui.VoteView
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.model.layer.TextLayer
import com.edu.classroom.windowRect
import com.edu.classroom.readsOver
import com.edu.classroom.assertApart
import com.edu.classroom.shapeColour
import com.edu.classroom.initFresco
import edu.drariza.pk.CompeteGroup
import edu.drariza.pk.RoundStatus
import edu.drariza.pk.RoundType
import edu.drariza.pk.RoundWinnerInfo
import edu.drariza.pk.TeamRound
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The older playback screen as the program opens it: PlaybackActivity hosts PlaybackFragment with the
 * lesson's ids, whose graph loads the user's stored playback of the class; the screen shows the lesson's name, its
 * length and the vote in force at the start, and as the player's clock moves on it replays the class: the chat line
 * shows in the chat section and the recorded close takes the vote down. A recorded interactive quiz shows on the
 * screen's quiz view, a plain quiz on the built plain quiz, and a recorded read-aloud round on the read-aloud panel.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackActivityTest {

    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/teach/backend")!!.toURI()))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
        initFresco()
    }

    // The screen stays open to the end of the test's own process (its base activity's stop needs the app's
    // application, which the tests run without).
    @After
    fun tearDown() = BackendServer.stop()

    private fun find(view: View) = views(view, VoteView::class.java).firstOrNull()

    /** plays the recording on the mobile network's prompt, once it shows */
    private fun playOnTheMobileNetworksPrompt() {
        waitFor { ShadowLooper.idleMainLooper(); ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.right_btn_textview) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn_textview).performClick()
    }

    /** Opens the screen over the user's stored playback of class [id], whose recording is msg-[id]. */
    private fun open(id: String, courseWareId: String): PlaybackActivity {
        val stored = Playback(id, "x1", "k1", "42", "Fractions", "vid-$id", courseWareId, "msg-$id", "", "https://link/", 1_700_000_000_000)
        Completable.fromAction { ClassroomDataBase.getDatabase().playbackDao.insertPlayback(stored) }.subscribeOn(Schedulers.io()).blockingAwait()
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlaybackActivity::class.java)
            .putExtra("banke_id", id).putExtra("keci_id", "x1").putExtra("keshi_id", "k1")
        return Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().get()
    }

    @Test
    fun theScreenPlaysTheClassBack() {
        val activity = open("9", "cw-k1")

        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        // the vote card is inflated into the screen from its stub when a vote first shows
        val vote = { find(activity.window.decorView) }
        waitFor { ShadowLooper.idleMainLooper(); text(R.id.title) == "Fractions" && vote() != null }
        assertEquals("Fractions", text(R.id.title))
        assertEquals("1.0X", text(R.id.playSpeedTv))
        // the courseware's debug panel (its cache counts and web view rebuild button) stays off the screen outside debug
        assertFalse(activity.findViewById<View>(R.id.webView_on_exception).isShown)
        assertEquals(1, BackendServer.requests("msg-9").size)
        // the vote opened before the recording began is in force at its start
        assertEquals(View.VISIBLE, vote()!!.visibility)
        assertEquals("v7", vote()!!.voteId)
        // the card shows its options' letters and its submit button's word, which the card never sets
        assertEquals(listOf("A", "B", "C", "D", activity.getString(R.string.comment_edit_submit)),
            listOf(R.id.vote_option_a, R.id.vote_option_b, R.id.vote_option_c, R.id.vote_option_d, R.id.vote_btn_submit)
                .map { vote()!!.findViewById<TextView>(it).text.toString() })

        // on a mobile network (Robolectric's) the screen asks before it plays: the user plays on
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("正在使用移动网络，是否继续播放？", prompt.findViewById<TextView>(R.id.title_textview).text.toString())
        prompt.findViewById<View>(R.id.right_btn_textview).performClick()
        ShadowLooper.idleMainLooper()

        // the player's clock ticks every 200 ms of real time on a thread of its own, and the replay plays what lies
        // between two ticks: one tick at the start, then the clock moves on past the chat line and the close, 600 ms in
        Thread.sleep(250)
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(1_000, TimeUnit.MILLISECONDS)
        val lines = activity.findViewById<RecyclerView>(R.id.talk_content_rycv)
        waitFor { ShadowLooper.idleMainLooper(); lines.adapter!!.itemCount > 0 && vote()!!.visibility != View.VISIBLE }
        val section = activity.findViewById<View>(R.id.chatContainer)
        section.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        section.layout(0, 0, 800, 800)
        val line = lines.getChildAt(0).findViewById<TextView>(R.id.talk_content_tv)
        assertEquals("Ann：hello", line.text.toString())
        // the line's words and the colour the section gives its writer's name read on the section's ground
        (listOf(line.currentTextColor) + (line.text as Spanned).getSpans(0, line.length(), ForegroundColorSpan::class.java).map { it.foregroundColor })
            .forEach { assertTrue(ColorUtils.calculateContrast(it, (section.background as ColorDrawable).color) > 4.5) }
        // its teacher filter, which the section flips on a tap, shows the picture of its first state (all messages)
        assertEquals(shapeColour(ContextCompat.getDrawable(activity, R.drawable.im_show_all)!!), activity.findViewById<ImageView>(R.id.only_show_teacher_iv).drawable?.let(::shapeColour))
        assertEquals(false, vote()!!.visibility == View.VISIBLE)
    }

    /**
     * The class video that the recorded state plays follows the user's pause and play: the screen's controller tells
     * its listeners, and the class video view model holds and resumes the video's player.
     */
    @Test
    fun theClassVideoFollowsPauseAndPlay() {
        val activity = open("9", "cw-k1")
        val fragment = activity.supportFragmentManager.fragments.first { it is PlaybackFragment }
        val controller = ViewModelProvider(fragment).get(ClassVideoViewModel::class.java).player
        val helper = ClassVideoController::class.java.getDeclaredField("videoHelper").apply { isAccessible = true }
        // the class video's position (ms): its player's clock runs only while it plays
        val position = { (helper.get(controller) as VideoPlayerControl?)?.status ?: 0 }
        // the class video plays once the user plays the recording on the mobile network's prompt
        playOnTheMobileNetworksPrompt()
        waitFor { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); position() > 0 }
        val playPause = activity.findViewById<View>(R.id.playPauseContainer)
        waitFor { ShadowLooper.idleMainLooper(); fragment.requireView().findViewById<ImageView>(R.id.playPauseIv).drawable.level == 1 }

        playPause.performClick()
        ShadowLooper.idleMainLooper()
        val held = position()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(held, position())

        playPause.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(position() >= held + 1000)
    }

    /**
     * A tap on the screen hides its controls while they show, and shows them again while they are hidden; a tap on
     * the screenshot button shows how the capture went once its flash ends.
     */
    @Test
    fun aTapOnTheScreenHidesAndShowsItsControls() {
        val activity = open("9", "cw-k1")
        val fragment = activity.supportFragmentManager.fragments.first { it is PlaybackFragment } as PlaybackFragment
        val shown = { fragment.playbackViewModel.floatingVisibility.value }
        playOnTheMobileNetworksPrompt()
        waitFor { ShadowLooper.idleMainLooper(); shown() == View.VISIBLE }
        // the classmate on the mic at the start (the random link-mic panel) shows above the bottom bar, not under it
        assertApart(activity.findViewById(R.id.linkMicView), activity.findViewById(R.id.floatingViewContainerBottom))

        fragment.requireView().performClick()
        assertEquals(View.INVISIBLE, shown())
        fragment.requireView().performClick()
        assertEquals(View.VISIBLE, shown())

        // the screenshot button's capture flashes the screen and then says how the save went
        activity.findViewById<View>(R.id.screenshotIv).performClick()
        waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast() in listOf("已保存到系统相册", "出错了，请重试"))

        // with its bars shown again, a finger's tap on the play button pauses the playback and one on the back
        // button closes the screen: both lie in their bars, over the class, where the touch reaches them
        val bar = activity.findViewById<View>(R.id.floatingViewContainerBottom)
        waitFor {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (!bar.isShown) fragment.playbackViewModel.showOrHideFloatingViews()
            bar.isShown && !fragment.titleAnimateRunning && fragment.playbackViewModel.playing.value == true
        }
        assertTrue(bar.isShown && fragment.playbackViewModel.playing.value == true)
        // the bars' words, the lesson's name and the bottom bar's clock, length and speed, read on their bar's ground whether a light or a dark page lies under it
        (listOf(R.id.title to R.id.floatingViewContainerTop) + listOf(R.id.progressTv, R.id.durationTv, R.id.playSpeedTv).map { it to R.id.floatingViewContainerBottom })
            .forEach { (words, bar) -> assertTrue(readsOver(activity.findViewById(words), activity.findViewById(bar), Color.WHITE, Color.BLACK)) }
        // the top bar's back and settings buttons each show a picture of their own
        assertEquals(2, listOf(R.id.backIv, R.id.playbackSetting).map { shapeColour(activity.findViewById<View>(it).background) }.distinct().size)
        // the tag seek bar's track spans the whole bar, along which the bar places its tags by their times
        val seekBar = activity.findViewById<TagSeekBar>(R.id.tagSeekBar)
        assertEquals(seekBar.width, seekBar.seekBar.width)
        tap(activity.window.decorView, activity.findViewById(R.id.playPauseContainer))
        waitFor { ShadowLooper.idleMainLooper(); fragment.playbackViewModel.playing.value == false }
        assertEquals(false, fragment.playbackViewModel.playing.value)
        assertEquals(false, activity.isFinishing)
        tap(activity.window.decorView, activity.findViewById(R.id.backIv))
        assertTrue(activity.isFinishing)
        // the settings panel lies on a ground of its own, its eye protection switch showing the masks' Eye picture of its state
        activity.findViewById<View>(R.id.playbackSetting).performClick()
        waitFor { ShadowLooper.idleMainLooper(); activity.findViewById<View>(R.id.settingEyeProtectionSwitch) != null }
        assertNotNull(activity.findViewById<View>(R.id.fragmentContainer).let { (it as ViewGroup).getChildAt(0).background })
        val eye = activity.findViewById<ImageView>(R.id.settingEyeProtectionSwitch)
        assertEquals(shapeColour(ContextCompat.getDrawable(activity, if (eye.isSelected) R.drawable.icon_trisplit_minigroup_mask_eyeprotection_on else R.drawable.icon_trisplit_minigroup_mask_eyeprotection_off)!!), shapeColour(eye.drawable))
        // while a drag seeks, its tips (the target time over the length) read on a ground of their own over a light or a dark page
        fragment.playbackViewModel.handleSeekbarStartTrackingTouch()
        val tips = activity.findViewById<TextView>(R.id.seekTipsView)
        assertTrue(tips.isShown && readsOver(tips, tips, Color.WHITE, Color.BLACK))
    }

    /**
     * A recorded team PK round is no state of the class: stored with the recording and read back under its own type,
     * it reaches none of the state's readers, so the video link-mic panel of the state in force stays as the clock passes it.
     */
    @Test
    fun aRecordedTeamRoundLeavesTheStateInForce() {
        val activity = open("15", "cw-k1")
        val panel = activity.findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
        playOnTheMobileNetworksPrompt()
        waitFor { ShadowLooper.idleMainLooper(); panel.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, panel.visibility)
        // the panel holds the played-back video in the whole of its 4:3 video area
        val video = panel.findViewById<View>(R.id.linkmic_video_container)
        waitFor { ShadowLooper.idleMainLooper(); video.height > 0 }
        assertEquals(listOf(panel.videoContainerRect.width(), panel.videoContainerRect.height()), listOf(video.width, video.height))
        assertEquals(video.width * 3, video.height * 4)
        // its control icon slides it away to the corner, the icon kept on the screen to bring it back
        val control = panel.findViewById<View>(R.id.linkmic_control_iv)
        control.performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertTrue(windowRect(control).left >= 0 && panel.translationX < 0)
        control.performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

        // the player's clock moves on in its 200 ms ticks past the round, 300 ms in
        repeat(4) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(250)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(View.VISIBLE, panel.visibility)
    }

    /** The recorded state that opens an interactive quiz shows it on the screen's quiz view, which loads its page. */
    @Test
    fun aRecordedInteractiveQuizShows() {
        val activity = open("12", "cw-12")

        val quiz = activity.findViewById<ViewGroup>(R.id.legoQuizContainer)
        waitFor { ShadowLooper.idleMainLooper(); quiz.childCount > 0 }
        val page = quiz.getChildAt(0) as WebView
        assertEquals(View.VISIBLE, page.visibility)
        assertTrue(shadowOf(page).lastLoadedUrl.contains("quiz.json"))
        assertEquals(1, BackendServer.requests("/ev/quiz/v1/full_quiz_record/").size)
    }

    /**
     * The recorded state that opens a plain quiz shows it on the built plain quiz, which follows the room's quiz
     * field as the present playback's does: the room's quiz list (its user record) holds the quiz, which begins.
     */
    @Test
    fun aRecordedPlainQuizShows() {
        val activity = open("14", "cw-14")

        val container = activity.findViewById<ViewGroup>(R.id.quizContainer)
        val pages = { container.findViewById<ViewPager>(R.id.quiz_viewpager) }
        waitFor { ShadowLooper.idleMainLooper(); pages()?.isShown == true }
        // the quiz has begun: its pages and its bottom bar (answer and submit) are on the screen
        assertEquals(View.VISIBLE, container.visibility)
        assertTrue(container.findViewById<View>(R.id.quiz_bottom_bar_layout).isShown)
        assertEquals(1, BackendServer.requests("classroom/courseware/quiz/v1/user_full_quiz_record").size)
    }

    /**
     * The recorded state that turns a page's read-aloud on shows the read-aloud panel with the page's content: the
     * panel follows the room's page and follow fields, which the screen hands the room from its follow state.
     */
    @Test
    fun aRecordedReadAloudShowsItsContent() {
        val activity = open("13", "cw-13")

        val content = { activity.findViewById<TextView>(R.id.followContentTv)?.text?.toString() }
        waitFor { ShadowLooper.idleMainLooper(); content() == "Good morning" }
        assertEquals("Good morning", content())
        assertEquals(1, BackendServer.requests("/ev/follow/v1/cw_follow_list/").size)
    }

    /**
     * The recorded state of a class that is on opens the screen's sign-in panel: the playback's panel, filled by the
     * room's graph, in the screen's sign-in frame, where it follows the room's sign state.
     */
    @Test
    fun aClassOnOpensTheSignInPanel() {
        val activity = open("7", "cw-7")
        val fragment = activity.supportFragmentManager.fragments.first { it is PlaybackFragment }
        val panel = { fragment.childFragmentManager.findFragmentByTag("signin_fragment") }
        waitFor { ShadowLooper.idleMainLooper(); panel()?.isResumed == true }
        assertTrue(panel() is PlaybackSignInFragment)
        assertEquals(R.id.signin_frame, panel()!!.id)
    }

    /**
     * A team PK round that has ended shows its result on the screen's PK view as the screen's round step hands it
     * (showRoundResult, the first time): the round's animation plays with the extra points' sign (a quiz round's)
     * drawn into it, and the view goes when the animation ends. Drawn for real (native graphics), as the view decodes
     * the sign's art as a bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anEndedPkRoundShowsItsResult() {
        val activity = open("9", "cw-k1")
        val pk = activity.findViewById<PkMatchView>(R.id.pkMatchView)
        val round = PkMessage(TeamRound.Builder().round_id("r1").round_status(RoundStatus.RoundStatusEnd)
            .round_type(RoundType.RoundTypeQuiz)
            .group_list(listOf(CompeteGroup.Builder().group_id("g1").group_name("Class 1").round_score(12).build(),
                CompeteGroup.Builder().group_id("g2").group_name("Class 2").round_score(9).build()))
            .winner_list(listOf(RoundWinnerInfo.Builder().group_id("g1").gain_point(5).build())).build())

        pk.showRoundResult(round, "g1", true)
        val result = pk.findViewById<LottieAnimationView>(R.id.pkRoundResultLottie)
        assertEquals(View.VISIBLE, pk.visibility)
        assertEquals(View.VISIBLE, result.visibility)
        // the animation is loaded off the main thread and starts once it is there
        val sign = { result.composition?.images?.get("image_1")?.bitmap }
        waitFor { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); sign() != null }
        assertEquals(332, sign()!!.width)
        assertEquals(0xFF3949AB.toInt(), sign()!!.getPixel(166, 42))
        // this side's name shows on it: the view maps the animation's text (a text layer) to it, in the font it loads
        val drawable = result.drawable as LottieDrawable
        assertTrue(result.resolveKeyPath(KeyPath("文杰1班")).single().resolvedElement is TextLayer)
        assertEquals("Class 1", drawable.textDelegate!!.getTextInternal("文杰1班"))
        assertNotNull(drawable.getTypeface(result.composition!!.fonts.values.single().family, "Regular"))
        // and its sign shows across its top
        val frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { drawable.draw(Canvas(it)) }
        assertEquals(0xFF3949AB.toInt(), frame.getPixel(50, 13))
        waitFor { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); pk.visibility == View.GONE }
        assertEquals(View.GONE, result.visibility)
    }

    /**
     * The screen's gold animations draw their pictures into their animations' images: the playback's sign-in reward
     * its reward card (image_0), a run of ten right answers its medal with the count (image_1). Drawn for real (native
     * graphics), as the fragment decodes the card's art as a bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theGoldRewardsDrawTheirPictures() {
        val activity = open("9", "cw-k1")
        val gold = activity.supportFragmentManager.fragments
            .firstNotNullOf { it.childFragmentManager.findFragmentByTag("gold_anim_fragment") } as GoldAnimFragment
        waitFor { ShadowLooper.idleMainLooper(); gold.view != null }
        val image = { id: Int, asset: String ->
            gold.requireView().findViewById<LottieAnimationView>(id).composition?.images?.get(asset)?.bitmap }

        gold.viewModel!!.animSubject.onNext(SignRewardItem(5, 105, "Signed in", 6))
        waitFor { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); image(R.id.rewardAnimView, "image_0") != null }
        assertEquals(0xFFC0CA33.toInt(), image(R.id.rewardAnimView, "image_0")!!.getPixel(150, 44))

        gold.viewModel!!.animSubject.onNext(ComboQuizResult(10, 115, 10, false, 10, 0,
            QuizStimulateEffect.QuizStimulateEffectDefault.value, 0, null))
        waitFor { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); image(R.id.honorAnimView, "image_1") != null }
        assertEquals(262, image(R.id.honorAnimView, "image_1")!!.width)
    }
}
