package com.edu.classroom.comment

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import com.bytedance.router.h
import com.edu.android.base.comment.bean.EvaluationConfig
import com.edu.android.base.comment.bean.EvaluationDimensionConfig
import com.edu.android.base.comment.bean.EvaluationGradeConfig
import com.edu.android.base.comment.bean.TagInfo
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.utils.ClickIntervalChecker
import com.edu.classroom.assertApart
import com.edu.classroom.comment.ui.activity.ComplexCommentEditActivity
import com.edu.classroom.comment.ui.widgets.AndRatingBar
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
import java.io.File
import java.time.Duration

/**
 * Rate the class: the lesson's rating screen, opened by its route with the lesson's evaluation config, shows a
 * row for each dimension; once each is rated, submitting posts the lesson's evaluation record with the grades.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class RateLessonTest {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun ratedDimensionsAreSubmittedAsTheLessonsEvaluation() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/social/backend")!!.toURI()))
        val grades = (1..5).map { EvaluationGradeConfig(it, "grade $it", listOf(TagInfo("t$it", "Tag $it"))) }
        val config = EvaluationConfig("c1", listOf(EvaluationDimensionConfig("d1", "Class", "", "", 0, grades),
                EvaluationDimensionConfig("d2", "Ms Li", "", "", 1, grades)), 5, 5)
        val app = ApplicationProvider.getApplicationContext<Application>()
        h.a(app, "//comment/editComplex").a("keci_id", "kc1").a("banke_id", "b1").a("keshi_id", "k1")
                .a("room_id", "").a("comment_time_stage", 3).a("enter_from", 1).a("comment_info", config).a()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ComplexCommentEditActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ComplexCommentEditActivity::class.java, intent).setup().get()

        val rows = activity.findViewById<LinearLayout>(R.id.commentContent)
        assertEquals(2, rows.childCount)
        rows.getChildAt(0).findViewById<AndRatingBar>(R.id.levelStar).rating = 5f
        rows.getChildAt(1).findViewById<AndRatingBar>(R.id.levelStar).rating = 4f
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // a rated row shows its name, its stars and the grade's tags apart
        rows.getChildAt(0).let { assertApart(it.findViewById(R.id.evaluationDesc), it.findViewById(R.id.levelStar), it.findViewById(R.id.commentTagLayout)) }
        // a tap on the dimmed strip above the panel reaches the background, which asks before closing
        val top = windowRect(activity.findViewById(R.id.container)).top + 10f
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 10f, top, 0)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is CommonDialog })
        activity.findViewById<View>(R.id.submitButton).performClick()

        TestNetworkProvider.idleUntil { BackendServer.requests("ev/evaluation/v3/submit_evaluation").isNotEmpty() }
        val posted = BackendServer.requests("ev/evaluation/v3/submit_evaluation").single().fields
        assertEquals("k1", posted["evaluation_instance_id"])
        val record = posted["user_evaluation_record"]!!
        assertTrue(record, record.contains("\"config_id\":\"c1\"") && record.contains("\"user_grade_value\":5") && record.contains("\"user_grade_value\":4"))
    }

    /** In class: a one-dimension rating opens without its submit button, and the first rating shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a sandbox of its own, as the application may start only once in one
    fun inClassRatingOfTheOnlyDimensionShowsTheSubmitButton() {
        val grades = (1..5).map { EvaluationGradeConfig(it, "grade $it", listOf(TagInfo("t$it", "Tag $it"))) }
        val config = EvaluationConfig("c1", listOf(EvaluationDimensionConfig("d1", "Class", "", "", 0, grades)), 5, 5)
        val app = ApplicationProvider.getApplicationContext<Application>()
        h.a(app, "//comment/editComplex").a("keci_id", "kc1").a("banke_id", "b1").a("keshi_id", "k1")
                .a("room_id", "").a("comment_time_stage", 1).a("enter_from", 0).a("comment_info", config).a()
        val activity = Robolectric.buildActivity(ComplexCommentEditActivity::class.java,
                shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // in class the panel opens on the first dimension alone, without its submit button
        val submit = activity.findViewById<View>(R.id.submitButton)
        assertEquals(View.GONE, submit.visibility)
        activity.findViewById<LinearLayout>(R.id.commentContent).getChildAt(0).findViewById<AndRatingBar>(R.id.levelStar).rating = 5f
        shadowOf(Looper.getMainLooper()).idle()
        // the first rating expands the panel, so the rating can be submitted
        assertEquals(View.VISIBLE, submit.visibility)
    }
}
