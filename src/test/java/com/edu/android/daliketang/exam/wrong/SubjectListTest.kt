package com.edu.android.daliketang.exam.wrong

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.wrong.activity.SubjectListActivity
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Job 74 (wrong-question book): the subject list asks the backend for the user's wrong books and shows one row per
 * subject with its counts; a subject with no wrong questions shows the empty line instead of the counts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class SubjectListTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun subjectsOfTheWrongBookAreListedWithTheirCounts() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/wrongbook")!!.toURI()))
        val activity = Robolectric.buildActivity(SubjectListActivity::class.java).setup().get()
        val subjects = activity.findViewById<ViewGroup>(R.id.subjectLayout)
        val end = System.currentTimeMillis() + 10_000
        while (subjects.childCount < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        assertEquals(2, subjects.childCount)
        val math = subjects.getChildAt(0)
        assertEquals(activity.getString(R.string.exam_subject_math), math.findViewById<TextView>(R.id.tvSubjectName).text.toString())
        assertEquals(activity.getString(R.string.exam_subject_total_wrong_question, 12), math.findViewById<TextView>(R.id.tvTotalCount).text.toString())
        assertEquals(activity.getString(R.string.exam_subject_added_wrong_question, 3), math.findViewById<TextView>(R.id.tvNewAddCount).text.toString())
        val english = subjects.getChildAt(1)
        assertEquals(View.GONE, english.findViewById<View>(R.id.tvTotalCount).visibility)
        assertEquals(activity.getString(R.string.exam_subject_without_wrong_question), english.findViewById<TextView>(R.id.tvLastReviewTime).text.toString())
    }
}
