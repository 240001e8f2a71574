package com.edu.android.daliketang.exam.activity

import android.view.View
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.exam.fragment.QuizListFragment
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.classroom.views
import com.edu.classroom.windowRect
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
import org.robolectric.annotation.GraphicsMode

/**
 * Class quiz history and review: the lesson's quiz review route opens the quiz history, which the app graph
 * injects; it fetches the lesson's quiz report and numbers the quizzes, and the wrong-answers tab lists only the
 * quiz answered wrong.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class ClassQuizRecordTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun quizReviewRouteListsTheLessonsQuizzesByResult() {
        val main = startWithPrivacyAccepted("/exam/quiz")

        com.bytedance.router.h.a(main, "//exam/quiz_review").a("keshi_id", "k-3").a("keci_id", "").a("type", 0)
            .a("xiaoban_id", "x-1").a("out_count", 3).a()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ClassQuizRecordActivity::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(ClassQuizRecordActivity::class.java, opened).setup().visible().get()
        val wrongTab = { screen.supportFragmentManager.fragments.filterIsInstance<QuizListFragment>()
            .firstOrNull { it.arguments?.getInt("quiz_list_type") == 2 }?.view }
        awaitShown { wrongTab()?.let { titles(it) } == listOf("第 2 题") }

        assertEquals(listOf("第 2 题"), titles(wrongTab()!!))
        // the quiz's title stands in from the list's edge
        val quizTitle = views(wrongTab()!!, TextView::class.java).first { it.id == com.edu.android.daliketang.exam.R.id.quizTitle }
        assertTrue(windowRect(quizTitle).left > windowRect(wrongTab()!!).left)
        // each tab's title shows whole within its tab
        val tabs = views(screen.findViewById(com.edu.android.daliketang.exam.R.id.pagerStrip), TextView::class.java)
        assertEquals(4, tabs.size)
        tabs.forEach { assertTrue("${it.text}", it.layout.getLineWidth(0) <= it.width - it.totalPaddingLeft - it.totalPaddingRight) }
        // the review sets no title over the question's analysis, so the layout's heading stands
        assertEquals(listOf(screen.getString(com.edu.android.daliketang.exam.R.string.exam_analysis_title)), views(wrongTab()!!, TextView::class.java)
            .filter { it.id == com.edu.android.daliketang.exam.R.id.analysisTitle }.map { it.text.toString() })
        assertEquals("k-3", BackendServer.requests("/ev/exam/v1/get_quiz_report/").single().fields["keshi_id"])
    }

    private fun titles(view: View) = views(view, TextView::class.java)
        .filter { it.id == com.edu.android.daliketang.exam.R.id.quizTitle }.map { it.text.toString() }
}
