package com.edu.android.daliketang.exam.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.bytedance.router.a.a_2
import com.bytedance.router.c_2
import com.bytedance.router.h
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.widget.FillingEditText
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.exam.support.ExamDataCache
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
 * Jobs 67 and 72 (an exam or placement-test paper): the paper screen shows the user's examination, the answers
 * typed into a fill-in question's blanks are handed in with the paper, and a placement test's paper then opens its
 * report; an exam's paper opens the exam's wait page with its exam type.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class ExamPaperTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    private fun blanks(view: View): List<FillingEditText> = when (view) {
        is FillingEditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { blanks(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun typedAnswersAreHandedInWithThePaper() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/paper")!!.toURI()))
        val reports = mutableListOf<c_2>()
        h.a(object : a_2 {
            override fun a(route: c_2) = route.a().startsWith("//exam/baseline_report")
            override fun a(context: Context, route: c_2) = reports.add(route)
        })
        val exam = ExamRepository.getUserExamInfo2("e-5").blockingGet().examination
        val intent = Intent().putExtra("exam_data_id", ExamDataCache.saveExamination(exam)).putExtra("exam_type", 7)
        val activity = Robolectric.buildActivity(ExamPaperActivity::class.java, intent).setup().visible().get()
        val root = activity.window.decorView
        TestNetworkProvider.idleUntil { blanks(root).size == 2 }

        blanks(root)[0].setText("4")
        blanks(root)[1].setText("6")
        activity.submitExam(exam, true, false)
        TestNetworkProvider.idleUntil { reports.isNotEmpty() }

        val submit = BackendServer.requests("/ev/exam/v1/submit_exam_paper/").single().fields
        assertEquals("e-5", submit["examination_id"])
        assertTrue(submit["answer_map"]!!, submit["answer_map"]!!.contains("[\"4\"]") && submit["answer_map"]!!.contains("[\"6\"]"))
        assertEquals("e-5", reports.single().j().getStringExtra("examination_id"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun examPaperOpensExamWaitActivityWithItsExamType() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/paper")!!.toURI()).resolveSibling("paper-exam"))
        val waits = mutableListOf<c_2>()
        var listening = true  // the router keeps its interceptors for the whole run
        h.a(object : a_2 {
            override fun a(route: c_2) = listening && route.a().startsWith("//exam/exam_wait")
            override fun a(context: Context, route: c_2) = waits.add(route)
        })
        try {
            val exam = ExamRepository.getUserExamInfo2("e-5").blockingGet().examination
            val intent = Intent().putExtra("exam_data_id", ExamDataCache.saveExamination(exam)).putExtra("exam_type", 1)
            val activity = Robolectric.buildActivity(ExamPaperActivity::class.java, intent).setup().visible().get()
            TestNetworkProvider.idleUntil { blanks(activity.window.decorView).size == 2 }

            activity.submitExam(exam, true, false)
            TestNetworkProvider.idleUntil { waits.isNotEmpty() }

            assertEquals(1, waits.single().j().getIntExtra("exam_type", 0))
            assertEquals("e-5", waits.single().j().getStringExtra("examination_id"))
        } finally {
            listening = false
        }
    }
}
