package com.edu.android.daliketang.exam.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.R
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.classroom.windowRect
import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Homework, the wait for correction (//exam/homework/wait): the screen reads the examination's info from
 * the backend and, while the user has not followed the official account (follow status 1), shows the task that
 * asks to, with its follow button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class HomeworkWaitTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun submittedHomeworkWaitsWithTheFollowTask() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/homework-info")!!.toURI()))
        val activity = Robolectric.buildActivity(HomeworkWaitActivity::class.java,
            Intent().putExtra("examination_id", "e-w1").putExtra("banke_id", "b-1")
                .putExtra("gold_coin_reward", GoldCoinRewardDetail(5, "", 2, listOf("late"), ""))).setup().get()
        TestNetworkProvider.idleUntil { activity.findViewById<TextView?>(R.id.tvTaskTitle) != null }

        assertEquals(activity.getString(R.string.exam_task_homework_correcting_title),
            activity.findViewById<TextView>(R.id.tvTaskTitle).text.toString())
        assertEquals(activity.getString(R.string.exam_task_homework_correcting_desc),
            activity.findViewById<TextView>(R.id.tvTaskDesc).text.toString())
        assertEquals("e-w1", BackendServer.requests("/ev/exam/v1/get_exam_info/").single().fields["examination_id"])
        // the reward's dialog tells the coins missed, highlighted in its text
        val missed = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.missGoldDescLayout).getChildAt(0) as TextView
        assertEquals(activity.getString(R.string.exam_miss_gold_desc, 2), missed.text.toString())
        // and lists each reason under it
        assertTrue((missed.parent as ViewGroup).getChildAt(1).top > missed.top)
        // once it has grown in, its card holds the close button, the coins' animation and the count, one under another
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val at = { id: Int -> windowRect(ShadowDialog.getLatestDialog().findViewById(id)) }
        val card = listOf(R.id.btnClose, R.id.goldLottieView, R.id.tvGoldCount).map(at)
        assertTrue(card.all { at(R.id.goldAnimRootView).contains(it) } && card.zipWithNext().all { (a, b) -> a.bottom <= b.top })
    }
}
