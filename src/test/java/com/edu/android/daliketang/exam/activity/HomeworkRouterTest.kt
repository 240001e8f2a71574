package com.edu.android.daliketang.exam.activity

import android.content.Intent
import android.view.View
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.videohomework.VideoHomeworkContentActivity
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.exam.ExamRoutes
import com.edu.android.exam.support.ExamDataCache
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
import java.io.File

/**
 * Homework, its entry: the homework router fetches the user's examination, enters it at the backend and
 * opens the paper of its type with the examination handed over through the exam data cache; when the backend
 * refuses the entry, the router stays and shows its error view. A video homework opens the video homework question
 * page with the examination under the id that page reads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class HomeworkRouterTest {
    private val routes = ExamRoutes.paper

    private fun openRouter(data: String): HomeworkRouterActivity {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/homework")!!.toURI()).resolveSibling(data))
        routes.clear()
        val intent = Intent().putExtra("examination_id", "e-3").putExtra("banke_id", "b-1")
        return Robolectric.buildActivity(HomeworkRouterActivity::class.java, intent).setup().get()
    }

    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun homeworkIsEnteredAndItsPaperOpened() {
        val activity = openRouter("homework")
        TestNetworkProvider.idleUntil { routes.isNotEmpty() }

        val extras = routes.single().j().extras!!
        assertEquals(3, extras.getInt("exam_type"))
        assertEquals("b-1", extras.getString("banke_id"))
        assertEquals("e-3", ExamDataCache.findExamination(extras.getString("exam_data_id")!!)!!.examinationId)
        assertEquals("e-3", BackendServer.requests("/ev/exam/v1/enter_exam/").last().fields["examination_id"])
        assertTrue(activity.isFinishing)
    }

    @Test
    fun videoHomeworkOpensVideoHomeworkContentActivityWithItsExamId() {
        val activity = openRouter("homework-video")
        val started = { shadowOf(activity).peekNextStartedActivity() }
        TestNetworkProvider.idleUntil { started() != null }

        assertEquals(VideoHomeworkContentActivity::class.java.name, started()!!.component!!.className)
        assertEquals("e-3", started()!!.getStringExtra("exam_id"))
    }

    @Test
    fun refusedEntryShowsTheErrorViewAndOpensNothing() {
        val activity = openRouter("backend")
        val errorView = activity.findViewById<View>(R.id.errorView)
        TestNetworkProvider.idleUntil { errorView.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, errorView.visibility)
        assertTrue(routes.isEmpty())
    }
}
