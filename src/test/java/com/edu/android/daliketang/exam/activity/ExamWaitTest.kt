package com.edu.android.daliketang.exam.activity

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.dialog.RewardDialog
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.exam.ExamRoutes
import com.edu.android.exam.support.ExamDataCache
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Take an exam, the wait screen: opened for an exam the user entered and left (status 2), it reads the
 * user's examination from the backend and offers to continue; the tap enters the exam at the backend and opens its
 * paper with the examination handed over through the exam data cache. Back from the paper of a submitted exam that won
 * gold, it shows the reward dialog, whose animation takes the exam's reward art as it starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class ExamWaitTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun enteredExamIsContinuedThroughItsPaper() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/homework")!!.toURI()))
        ExamRoutes.paper.clear()
        val intent = Intent().putExtra("examination_id", "e-9").putExtra("exam_status", 2)
            .putExtra("exam_entered", true).putExtra("keci_id", "k-2")
        val activity = Robolectric.buildActivity(ExamWaitActivity::class.java, intent).setup().get()
        val apply = activity.findViewById<TextView>(R.id.apply_btn)
        TestNetworkProvider.idleUntil { apply.text == "继续考试" }

        assertEquals("继续考试", activity.findViewById<TextView>(R.id.tvExamStatusTitle).text)
        assertTrue(apply.isEnabled)
        // the title bar stands above the wait page
        val top = { id: Int -> windowRect(activity.findViewById(id)).top }
        assertTrue(top(R.id.title_bar) < top(R.id.fragment_container))
        // the exam's state reads from its title down, and the button that goes on stands below it, drawn as a button
        assertTrue(top(R.id.tvExamStatusTitle) < top(R.id.tvExamStatusDesc) && top(R.id.tvExamStatusDesc) < top(R.id.apply_btn))
        assertNotNull(apply.background)
        assertEquals("e-9", BackendServer.requests("/ev/exam/v1/get_user_exam_info/").single().fields["examination_id"])

        // a tap within 500 ms of the last one is dropped (ClickIntervalChecker); the user taps a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        apply.performClick()
        TestNetworkProvider.idleUntil { ExamRoutes.paper.isNotEmpty() }
        val extras = ExamRoutes.paper.single().j().extras!!
        assertEquals("k-2", extras.getString("keci_id"))
        assertTrue(extras.getBoolean("exam_entered"))
        assertEquals("e-9", ExamDataCache.findExamination(extras.getString("exam_data_id")!!)!!.examinationId)
        assertEquals("e-9", BackendServer.requests("/ev/exam/v1/enter_exam/").last().fields["examination_id"])
    }

    /** before the start the code sets no title or picture of the state, and the page's title only for type 14; text is measured as a phone does */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun notStartedExamShowsTheLayoutsStateAndItsClockAboveTheButton() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/homework-info")!!.toURI()))
        val intent = Intent().putExtra("examination_id", "e-9").putExtra("exam_status", 1)
        val activity = Robolectric.buildActivity(ExamWaitActivity::class.java, intent).setup().get()
        val apply = activity.findViewById<TextView>(R.id.apply_btn)
        TestNetworkProvider.idleUntil { apply.height > 0 }

        assertEquals(activity.getString(R.string.exam_wait_status_title), activity.findViewById<TextView>(R.id.tvExamStatusTitle).text)
        assertNotNull(activity.findViewById<ImageView>(R.id.ivExamStatusImg).drawable)
        assertEquals(activity.getString(R.string.exam_wait_title), activity.findViewById<TextView>(R.id.title).text)
        // on a 320 x 470 dp screen the clock stands above the start button, which stays on the screen
        val clock = windowRect(activity.findViewById(R.id.clockView))
        assertTrue(clock.height() > 0 && clock.bottom <= windowRect(apply).top && windowRect(apply).bottom <= activity.window.decorView.height)
    }

    /** the reward art is decoded as a bitmap (native graphics, as a phone decodes) and drawn into the animation's image */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun submittedExamBackFromItsPaperPlaysItsReward() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/homework")!!.toURI()))
        val intent = Intent().putExtra("examination_id", "e-9").putExtra("exam_status", 3).putExtra("exam_submited", true)
            .putExtra("from_exam_paper", true).putExtra("gold_cnt", 5).putExtra("keci_id", "k-2").putExtra("banke_id", "b-1")
        Robolectric.buildActivity(ExamWaitActivity::class.java, intent).setup().visible()
        TestNetworkProvider.idleUntil { ShadowDialog.getLatestDialog() is RewardDialog }

        val anim = ShadowDialog.getLatestDialog().findViewById<LottieAnimationView>(R.id.rewardAnimView)
        TestNetworkProvider.idleUntil { anim.composition?.images?.get("image_0")?.bitmap != null }
        val image = anim.composition!!.images["image_0"]!!.bitmap!!
        assertEquals(Color.parseColor("#FDD835"), image.getPixel(image.width / 2, image.height / 2))
    }
}
