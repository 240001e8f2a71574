package com.edu.android.daliketang.videohomework

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import androidx.viewpager.widget.ViewPager
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.share.ShareEventReporter
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Video homework, the user's own video on the question page: for a submitted exam (type 1) the page shows the
 * card of the user's video with the teacher's comment (and its audio's bubble) and the clock-in's share buttons, and
 * its more button opens the video's menu; a WeChat clock-in share fetches the clock-in's reward for the examination. The
 * video opens the feed at it, whose menu is the own video's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class VideoOwnCardTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun ownVideoCardShowsTheVideoItsCommentAndItsMenu() {
        // type 1: the exam's result with the user's own video, passed review and commented on by the teacher
        val content = openQuestionPageSignedIn(1)
        await("the own card") { content.window.decorView.find("Ms Lee") != null }
        val card = content.window.decorView.find("Ms Lee")!!.rootOfCard()
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.imgMyVideo).visibility)
        assertEquals("Clear and steady", card.findViewById<TextView>(R.id.tvComment).text.toString())
        // the comment's stars are the question's score, the WeChat button shows the clock-in's coins
        assertEquals(4, card.findViewById<RatingBar>(R.id.ratingbar).progress)
        assertTrue(card.findViewById<TextView>(R.id.btnClockinWX).text.endsWith(" 30"))
        // the comment's audio bubble shows its length and, at rest, its icon (the animation's middle frame)
        assertEquals("30\u2033", card.findViewById<TextView>(R.id.tvAudioDuration).text.toString())
        val audioIcon = card.findViewById<LottieAnimationView>(R.id.ivAudioIcon)
        assertTrue(audioIcon.isShown && audioIcon.composition != null && audioIcon.progress == 0.5f)

        // its more button opens the own video's menu: download (passed review), delete, cancel
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        card.findViewById<View>(R.id.icShareMore).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.targetView)
        assertEquals(3, menu.childCount)
        // above the menu its background fills the screen (a tap there closes the menu)
        val outside = ShadowDialog.getLatestDialog().findViewById<View>(R.id.bgView)
        assertTrue(menu.top > 0 && outside.top == 0 && outside.bottom == menu.top)
        // its entries stand one under another
        assertTrue(menu.getChildAt(2).top > menu.getChildAt(1).top && menu.getChildAt(2).width > 0)

        // WeChat's answer that the clock-in share went out (the share handler tells the page's reporter) fetches the
        // clock-in's reward for this examination
        val reporter = VideoHomeworkContentActivity::class.java.getDeclaredField("shareReporter")
            .apply { isAccessible = true }.get(content) as ShareEventReporter
        reporter.onSuccess(1)
        await("the clock-in") { BackendServer.requests("/ev/mine/v1/fetch_homework_clock_in_reward/").isNotEmpty() }
        assertEquals("e-3", BackendServer.requests("/ev/mine/v1/fetch_homework_clock_in_reward/").single().fields["examination_id"])

        // a tap on the video opens the feed at it alone; the feed's more button offers the own video's menu, whose last
        // entry only closes it (no report of one's own video)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        card.findViewById<View>(R.id.videoItem).performClick()
        val feedIntent = generateSequence { shadowOf(content).nextStartedActivity }
            .first { it.component?.className == VideoHomeworkFeedsActivity::class.java.name }
        val feeds = Robolectric.buildActivity(VideoHomeworkFeedsActivity::class.java, feedIntent).setup().get()
        await("the own feed") { feeds.findViewById<ViewPager>(R.id.viewPager).adapter?.count == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        feeds.findViewById<View>(R.id.moreBtn).performClick()
        val feedMenu = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.targetView)
        assertEquals(3, feedMenu.childCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        feedMenu.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(generateSequence { shadowOf(feeds).nextStartedActivity }.none { it.component?.className == VideoHomeworkReportActivity::class.java.name })

        // the question's detail shows the question, and a tap on its back button's word leaves it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        card.findViewById<View>(R.id.tvQuestionDetail).performClick()
        val detailIntent = generateSequence { shadowOf(content).nextStartedActivity }
            .first { it.component?.className == VideoHomeworkDetailActivity::class.java.name }
        // it is told the examination's id as its exam id (the cached examination goes as exam_data_id)
        assertEquals("e-3", detailIntent.getStringExtra("exam_id"))
        val detail = Robolectric.buildActivity(VideoHomeworkDetailActivity::class.java, detailIntent).setup().visible().get()
        await("the detail") { detail.window.decorView.find("Read the poem aloud") != null }
        // its title bar stands at the top, over the question
        assertTrue(detail.findViewById<View>(R.id.recyclerView).top >= detail.findViewById<View>(R.id.tvTitle).bottom)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        tap(detail.window.decorView, detail.window.decorView.find(detail.getString(R.string.question_detail_back))!!)
        assertTrue(detail.isFinishing)
    }

    private fun View.rootOfCard(): View = if (findViewById<View>(R.id.icShareMore) != null) this else (parent as View).rootOfCard()
}
