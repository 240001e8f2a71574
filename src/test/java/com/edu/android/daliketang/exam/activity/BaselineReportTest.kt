package com.edu.android.daliketang.exam.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.R
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import com.google.android.flexbox.FlexboxLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Placement tests, the baseline test's report (//exam/baseline_report): it reads the user's result from the
 * backend and shows the score out of the paper's total, with one cell a question in its grid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class BaselineReportTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun reportShowsTheScoreAndEveryQuestion() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/report")!!.toURI()))
        val activity = Robolectric.buildActivity(BaselineReportActivity::class.java,
            Intent().putExtra("examination_id", "e-b1").putExtra("banke_id", "b-1")).setup().get()
        TestNetworkProvider.idleUntil { activity.findViewById<TextView?>(R.id.tvScore)?.text?.isNotEmpty() == true }

        assertEquals("8", activity.findViewById<TextView>(R.id.tvScore).text.toString())
        assertEquals("10 分", activity.findViewById<TextView>(R.id.tvTotalScore).text.toString())
        assertEquals(2, activity.findViewById<FlexboxLayout>(R.id.questionGrid).childCount)
        // a taken test shows its score, not the missed-test notice
        activity.window.decorView.run { measure(0, 0); layout(0, 0, 1080, 1920) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvMissTitle).visibility)
        // the report's title bar stands above its question grid
        val grid = activity.findViewById<View>(R.id.questionGrid)
        assertTrue((grid.parent as View).findViewById<View>(R.id.title_bar).top < grid.top)
        // and the report lies over the screen's own bar (the first title_bar), from the top: one bar shows, not two stacked
        assertTrue(windowRect(activity.findViewById(R.id.fragment_container)).top <= windowRect(activity.findViewById(R.id.title_bar)).top)
        // and the button to the paper stands below the grid, under its title
        assertTrue(windowRect(activity.findViewById(R.id.tvQuestionGridTitle)).bottom <= windowRect(grid).top &&
            windowRect(grid).bottom <= windowRect(activity.findViewById(R.id.btnEnterPaper)).top)
        // the grid's title, which the code never sets, names it
        assertEquals("Answer sheet", activity.findViewById<TextView>(R.id.tvQuestionGridTitle).text.toString())
        assertEquals("e-b1", BackendServer.requests("/ev/exam/v1/get_exam_result/").single().fields["examination_id"])
    }

    /** the baseline test's notice before a first entry shows the paper's facts (notEnterGroup), not the entered one's times */
    @Test
    fun noticeBeforeAFirstEntryShowsThePaper() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/homework-info")!!.toURI()))
        val activity = Robolectric.buildActivity(BaselineNoticeActivity::class.java,
            Intent().putExtra("examination_id", "e-b1").putExtra("user_exam_status", 1)).setup().get()
        val count = activity.findViewById<TextView>(R.id.tvQuestionCount)
        TestNetworkProvider.idleUntil { count.text.isNotEmpty() }

        assertEquals("4 题", count.text.toString())
        assertTrue(count.isShown)
        assertFalse(activity.findViewById<View>(R.id.tvDateRange).isShown)
        // the enter button stands below the paper's facts, at the page's foot
        assertTrue(windowRect(count).bottom <= windowRect(activity.findViewById(R.id.btnEnterExam)).top)
    }

    /** the baseline notice whose paper fails to load keeps its enter button off and wordless: a tap would enter a paper it does not have */
    @Test
    fun noticeWithoutItsPaperKeepsTheEnterButtonOff() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/report")!!.toURI()))
        val activity = Robolectric.buildActivity(BaselineNoticeActivity::class.java,
            Intent().putExtra("examination_id", "e-b1").putExtra("user_exam_status", 1)).setup().get()
        TestNetworkProvider.idleUntil { activity.findViewById<View>(R.id.errorView).isShown }

        val button = activity.findViewById<TextView>(R.id.btnEnterExam)
        assertEquals(listOf(false, ""), listOf(button.isEnabled, button.text.toString()))
    }
}
