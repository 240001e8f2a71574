package com.edu.android.daliketang.exam.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.ExamPaperFragment
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.exam.widget.QuestionIndexItemView
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Job 68 (homework), its report: the homework report asks the backend for the homework's result, shows the score and
 * one cell per question, and a cell tapped opens the paper with its answers shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class HomeworkReportTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    private fun cells(view: View): List<QuestionIndexItemView> = when (view) {
        is QuestionIndexItemView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { cells(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun reportShowsTheScoreAndOpensATappedQuestion() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/report")!!.toURI()))
        val intent = Intent().putExtra("examination_id", "e-8").putExtra("banke_id", "b-1")
        val activity = Robolectric.buildActivity(HomeworkReportActivity::class.java, intent).setup().visible().get()
        val root = activity.window.decorView
        TestNetworkProvider.idleUntil { cells(root).size == 2 }

        assertEquals("8", activity.findViewById<TextView>(R.id.tvScore).text.toString())
        assertEquals("e-8", BackendServer.requests("/ev/exam/v1/get_exam_result/").single().fields["examination_id"])
        cells(root)[1].performClick()
        TestNetworkProvider.idleUntil { activity.supportFragmentManager.findFragmentByTag("exam_paper_fragment") != null }

        val paper = activity.supportFragmentManager.findFragmentByTag("exam_paper_fragment") as ExamPaperFragment
        assertTrue(paper.requireArguments().getBoolean("show_answer"))
        assertEquals("e-8", paper.examination.examinationId)
    }
}
