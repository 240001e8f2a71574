package com.edu.android.daliketang.videohomework

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.daliketang.R
import com.edu.android.daliketang.activity.MainActivity
import com.edu.android.daliketang.app.EduApplication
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
import java.io.File
import java.time.Duration

/**
 * Job 76 (video homework), the user's own video on the question page: for a submitted exam (type 1) the page shows the
 * card of the user's video with the teacher's comment and the clock-in's share buttons, and its more button opens the
 * video's menu.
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
        BackendServer.start(File(javaClass.getResource("/video/backend")!!.toURI()))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtnTextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        LocalAccountService.get().signInByCarrier("13800000000")

        // type 1: the exam's result with the user's own video, passed review and commented on by the teacher
        val content = Robolectric.buildActivity(VideoHomeworkContentActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), VideoHomeworkContentActivity::class.java)
                .putExtra("banke_id", "b-1").putExtra("exam_id", "e-3").putExtra("keci_id", "k-1").putExtra("type", 1))
            .setup().get()
        await("the own card") { content.window.decorView.find("Ms Lee") != null }
        val card = content.window.decorView.find("Ms Lee")!!.rootOfCard()
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.imgMyVideo).visibility)
        assertEquals("Clear and steady", card.findViewById<TextView>(R.id.tvComment).text.toString())
        // the comment's stars are the question's score, the WeChat button shows the clock-in's coins
        assertEquals(4, card.findViewById<RatingBar>(R.id.ratingbar).progress)
        assertTrue(card.findViewById<TextView>(R.id.btnClockinWX).text.endsWith(" 30"))

        // its more button opens the own video's menu: download (passed review), delete, cancel
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        card.findViewById<View>(R.id.icShareMore).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.targetView)
        assertEquals(3, menu.childCount)
    }

    private fun View.rootOfCard(): View = if (findViewById<View>(R.id.icShareMore) != null) this else (parent as View).rootOfCard()

    private fun await(what: String, shown: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!shown() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(what, shown())
    }

    private fun View.find(text: String): View? = if (this is TextView && this.text.toString() == text) this
    else if (this is ViewGroup) (0 until childCount).asSequence().mapNotNull { getChildAt(it).find(text) }.firstOrNull() else null
}
