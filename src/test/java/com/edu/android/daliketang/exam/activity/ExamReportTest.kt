package com.edu.android.daliketang.exam.activity

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.ExamPaperFragment
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.widget.AnalysisView
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.exam.api.Question
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.widget.QuestionIndexItemView
import com.edu.classroom.views
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Proxy

/**
 * Take an exam, the report: the report screen asks the backend for the exam's result, loads the report page
 * it names and lists the questions in its answer sheet; a question tapped there opens the paper with its answers shown,
 * its analysis showing the cover of the question's video.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class ExamReportTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    private fun items(view: View) = views(view, QuestionIndexItemView::class.java)

    @Test
    fun reportLoadsItsPageAndOpensAQuestionFromTheAnswerSheet() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/report")!!.toURI()))
        val intent = Intent().putExtra("examination_id", "e-8").putExtra("keshi_id", "k-1")
        val activity = Robolectric.buildActivity(ExamReportActivity::class.java, intent).setup().visible().get()
        val sheet = activity.findViewById<View>(R.id.answerSheetLayout)
        TestNetworkProvider.idleUntil { items(sheet).size == 2 }

        val web = activity.findViewById<WebView>(R.id.webview)
        TestNetworkProvider.idleUntil { shadowOf(web).lastLoadedUrl != null }
        assertEquals("https://report.example/exam/e-8", shadowOf(web).lastLoadedUrl)
        assertEquals("e-8", BackendServer.requests("/ev/exam/v1/get_exam_result/").single().fields["examination_id"])

        activity.findViewById<TextView>(R.id.tvTitleRight).performClick()
        assertEquals(View.VISIBLE, sheet.visibility)
        // the report's sheet is for review: its submit bar, holding the submit button, is hidden
        assertFalse(activity.findViewById<View>(R.id.tvExamSubmit).isShown)
        items(sheet)[1].performClick()
        TestNetworkProvider.idleUntil { activity.supportFragmentManager.findFragmentByTag("exam_paper_fragment") != null }

        val paper = activity.supportFragmentManager.findFragmentByTag("exam_paper_fragment") as ExamPaperFragment
        assertTrue(paper.requireArguments().getBoolean("show_answer"))
        assertEquals("e-8", paper.examination.examinationId)
        // the question's analysis shows the cover of its video
        TestNetworkProvider.idleUntil { paper.view?.findViewById<View>(R.id.videoCoverView)?.isShown == true }
        assertTrue(paper.requireView().findViewById<View>(R.id.videoCoverView).isShown)
    }

    /** an analysis that a recycled row binds to the next question plays that question's video on a tap */
    @Test
    fun reboundAnalysisPlaysTheShownQuestionsVideo() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val played = ArrayList<String>()
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SubjectiveQuestionListener::class.java)) { _, method, args ->
            if (method.name == "playVideo") played.add((args[0] as Question).questionId)
            null
        } as SubjectiveQuestionListener
        fun node(id: String) = Gson().fromJson("""{"sub_ques_results": [], "ques_result": {"ques": {"question_id": "$id",
            "ques_type": 2, "video": {"video_id": "v-$id"}}}}""", QuestionNode::class.java)
        val analysis = AnalysisView(activity)
        analysis.bindQuestion(node("q-1"), listener)
        analysis.bindQuestion(node("q-2"), listener)
        (analysis.findViewById<View>(R.id.videoCoverView).parent as View).performClick()
        assertEquals(listOf("q-2"), played)
    }
}
