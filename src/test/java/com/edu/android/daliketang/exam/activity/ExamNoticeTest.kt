package com.edu.android.daliketang.exam.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.R
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.exam.ExamRoutes
import com.edu.android.exam.support.ExamDataCache
import com.edu.classroom.assertApart
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Take an exam, the notice screen: it reads the user's examination from the backend and shows its name
 * and tips; the enter button enters the exam at the backend and opens its paper with the examination handed over.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class ExamNoticeTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun noticeShowsTheExamAndEntersItsPaper() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/notice")!!.toURI()))
        ExamRoutes.paper.clear()
        val intent = Intent().putExtra("examination_id", "e-4").putExtra("exam_type", 1).putExtra("banke_id", "b-2")
        val activity = Robolectric.buildActivity(ExamCommonNoticeActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.tvNoticeTitle)
        TestNetworkProvider.idleUntil { title.text == "Unit 3 test" }

        assertEquals("Use a pencil", activity.findViewById<TextView>(R.id.noticeContainer).text.toString())
        // a first entry shows the paper's facts (firstEnterGroup) and hides the exam time of an entered one (enteredGroup)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvQuestionCount).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvExamTime).visibility)
        // the title, the paper's facts and the enter button stand apart, in that order down the page
        val parts = listOf(R.id.tvNoticeTitle, R.id.tvQuestionCount, R.id.tvQualifiedScore, R.id.btnEnterExam).map { activity.findViewById<View>(it) }
        assertApart(*parts.toTypedArray())
        assertEquals(parts, parts.sortedBy { windowRect(it).top })
        // a tap within 500 ms of the last one is dropped (ClickIntervalChecker); the user taps a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // the back icon stands at the page's top, below the status bar's height that the page gives it as its margin
        val back = activity.findViewById<View>(R.id.ivBackIcon)
        assertEquals((back.layoutParams as ViewGroup.MarginLayoutParams).topMargin, back.top)
        activity.findViewById<TextView>(R.id.btnEnterExam).performClick()
        TestNetworkProvider.idleUntil { ExamRoutes.paper.isNotEmpty() }

        val extras = ExamRoutes.paper.single().j().extras!!
        assertEquals("b-2", extras.getString("banke_id"))
        assertEquals("e-4", ExamDataCache.findExamination(extras.getString("exam_data_id")!!)!!.examinationId)
        assertEquals("e-4", BackendServer.requests("/ev/exam/v1/enter_exam/").single().fields["examination_id"])
    }
}
