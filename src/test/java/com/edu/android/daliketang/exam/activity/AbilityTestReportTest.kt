package com.edu.android.daliketang.exam.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.R
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Placement test report, its error path: when the backend has no report for the examination, the report
 * screen shows its error view in place of the content and makes the title bar opaque. (Showing a report needs the
 * course cards of the course part's CourseDepend, which the base application does not register.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class AbilityTestReportTest {
    private fun openReport(data: String): AbilityTestReportActivity {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/$data")!!.toURI()))
        val intent = Intent().putExtra("examination_id", "e-9")
        return Robolectric.buildActivity(AbilityTestReportActivity::class.java, intent).setup().visible().get()
    }

    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun missingReportShowsTheErrorViewInsteadOfTheContent() {
        val activity = openReport("empty-paper")
        val content = activity.findViewById<View>(R.id.coordinator_layout)
        TestNetworkProvider.idleUntil { content.visibility == View.INVISIBLE }

        assertEquals(View.INVISIBLE, content.visibility)
        // the opaque title bar stands at the top and holds its back button
        val bar = activity.findViewById<View>(R.id.titleLayout)
        assertEquals(1f, bar.alpha)
        assertEquals(0, bar.top)
        val back = activity.findViewById<View>(R.id.ivTitleBackIcon)
        assertEquals(bar, back.parent)
        // the back button, moved down by the status bar, stands wholly within the bar, over no part of the error view
        assertTrue(back.top > 0 && back.bottom <= bar.height)
    }

    /** the v2 report (//exam/AbilityTest/reportV2) of a test passed on the way to a class (enter_type 1) shows the class and a button, whose word the code never sets, to go on signing up */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun passedV2ReportOffersToGoOnSigningUp() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/ability")!!.toURI()))
        val activity = Robolectric.buildActivity(AbilityTestV2ReportActivity::class.java,
            Intent().putExtra("examination_id", "e-9").putExtra("enter_type", 1)).setup().visible().get()
        val button = activity.findViewById<TextView>(R.id.continueBuyBtn)
        TestNetworkProvider.idleUntil { button.isShown }

        assertEquals("Continue to sign up", button.text.toString())
        // the score stands alone inside the ring: the ring draws no percent of its own under it
        val ring = activity.findViewById<View>(R.id.resultProgress)
        val drawn = Bitmap.createBitmap(ring.width, ring.height, Bitmap.Config.ARGB_8888).also { ring.draw(Canvas(it)) }
        assertTrue((ring.width / 3 until ring.width * 2 / 3).all { Color.alpha(drawn.getPixel(it, ring.height / 2)) == 0 })
    }

    /** the v2 notice (//exam/AbilityTest/noticeV2) whose test the backend lacks shows its error view, and no made-up title or button word */
    @Test
    fun noticeV2WithoutItsTestShowsTheErrorViewAndNoMadeUpWords() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/report")!!.toURI()))
        val activity = Robolectric.buildActivity(AbilityTestV2NoticeActivity::class.java, Intent().putExtra("examination_id", "e-9")).setup().visible().get()
        TestNetworkProvider.idleUntil { activity.findViewById<View>(R.id.errorView).isShown }

        assertEquals(listOf("", ""), listOf(R.id.tvNoticeTitle, R.id.btnEnterExam).map { activity.findViewById<TextView>(it).text.toString() })
    }

    /** the v2 notice's retry, once the backend holds its test, shows the test in place of the error view */
    @Test
    fun noticeV2RetryShowsTheTestInPlaceOfTheErrorView() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/report")!!.toURI()))
        val activity = Robolectric.buildActivity(AbilityTestV2NoticeActivity::class.java, Intent().putExtra("examination_id", "e-9")).setup().visible().get()
        val errorView = activity.findViewById<View>(R.id.errorView)
        TestNetworkProvider.idleUntil { errorView.isShown }
        BackendServer.stop()
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/ability")!!.toURI()))
        errorView.findViewById<View>(R.id.error_retry).performClick()
        TestNetworkProvider.idleUntil { activity.findViewById<TextView>(R.id.tvNoticeTitle).text.isNotEmpty() }

        assertFalse(errorView.isShown)
    }
}
