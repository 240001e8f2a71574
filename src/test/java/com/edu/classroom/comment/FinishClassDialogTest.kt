package com.edu.classroom.comment

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.base.comment.bean.EvaluationConfig
import com.edu.android.base.comment.bean.EvaluationDimensionConfig
import com.edu.android.base.comment.bean.EvaluationGradeConfig
import com.edu.android.base.comment.bean.TagInfo
import com.edu.android.base.comment.provider.KeciConfigResponseV3
import com.edu.android.base.comment.widget.ClassFinishCommentDialog
import com.edu.android.base.comment.widget.FinishClassDialogComplex
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.videohomework.tap
import com.edu.android.utils.ClickIntervalChecker
import com.edu.classroom.assertApart
import com.edu.classroom.waitFor
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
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
import java.time.Duration

/**
 * Rate the class, at the end of a class: the rating dialog the classroom shows for a one-dimension
 * evaluation posts the status the student picks as the class's evaluation record, then closes; one of several dimensions
 * opens the complex dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class FinishClassDialogTest {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun thePickedStatusIsPostedAsTheClassEvaluation() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/social/backend")!!.toURI()))
        val grades = (1..3).map { EvaluationGradeConfig(it, "grade $it", listOf(TagInfo("t$it", "Tag $it"))) }
        val config = EvaluationConfig("c1", listOf(EvaluationDimensionConfig("d1", "Class", "", "", 0, grades)), 3, 3)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = ClassFinishCommentDialog(activity, "k1", KeciConfigResponseV3(true, "k1", 1, config, false), emptyMap())
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        // with a rating to give, the submit's spinner waits for a submit and the exit button (for a class with none) stays away
        assertFalse(dialog.findViewById<View>(R.id.btnSubmitLoading).isShown || dialog.findViewById<View>(R.id.btnExitClass).isShown)

        // the rating panel waits lowered at the room's bottom, its top row in sight: the three statuses side by side, the
        // submit under the room's edge; a finger's tap on the middle status picks it
        val statuses = listOf(R.id.radioStatusGood, R.id.radioStatusNormal, R.id.radioStatusBad).map { dialog.findViewById<View>(it) }
        assertApart(*statuses.toTypedArray())
        assertEquals(listOf("Good", "Fair", "Poor"), statuses.map { (it as TextView).text.toString() })
        val room = windowRect(dialog.findViewById(R.id.finishRootView)).bottom
        assertTrue(statuses.all { windowRect(it).bottom <= room } && windowRect(dialog.findViewById(R.id.btnSubmit)).bottom > room)
        tap(dialog.window!!.decorView, statuses[1])
        assertTrue(dialog.findViewById<View>(R.id.btnSubmit).isSelected)
        // the picked status's picture gives way to its animation, which shows in its place
        val picked = dialog.findViewById<LottieAnimationView>(R.id.lottieStatusNormal)
        waitFor { picked.composition != null }
        assertTrue(picked.isShown && picked.composition != null)
        // nothing typed yet: the comment's counter shows the layout's empty count
        assertEquals(activity.getString(R.string.comment_input_count_empty), dialog.findViewById<TextView>(R.id.tvInputTextCount).text.toString())
        // the submit's words show it is ready
        assertEquals(Color.parseColor("#FF6633"), dialog.findViewById<TextView>(R.id.btnSubmit).currentTextColor)
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dialog.findViewById<View>(R.id.btnSubmit).performClick()

        TestNetworkProvider.idleUntil { BackendServer.requests("ev/evaluation/v3/submit_evaluation").isNotEmpty() }
        val posted = BackendServer.requests("ev/evaluation/v3/submit_evaluation").single().fields
        assertEquals("k1", posted["evaluation_instance_id"])
        val record = posted["user_evaluation_record"]!!
        assertTrue(record, record.contains("\"config_id\":\"c1\"") && record.contains("\"user_grade_value\":2"))
        TestNetworkProvider.idleUntil { !dialog.isShowing }
        assertFalse(dialog.isShowing)

        // an evaluation of several dimensions opens the complex dialog: its panel spans the room, the title row at its
        // top, a row per dimension one under another, the submit at its bottom; a finger's tap on the title raises or
        // lowers the panel
        val several = EvaluationConfig("c1", listOf("Class", "Teacher").map { EvaluationDimensionConfig(it, it, "", "", 0, grades) }, 3, 1)
        val complex = FinishClassDialogComplex(activity, "k1", KeciConfigResponseV3(true, "k1", 1, several, false), emptyMap())
        complex.show()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = complex.findViewById<ViewGroup>(R.id.commentContainer)
        val title = complex.findViewById<View>(R.id.titleText)
        val rows = complex.findViewById<ViewGroup>(R.id.commentContent)
        assertTrue(panel.height == complex.findViewById<View>(R.id.finishRootView).height && title.top == 0
                && complex.findViewById<View>(R.id.btnSubmit).bottom < panel.height && rows.childCount == 2 && rows.getChildAt(1).top >= rows.getChildAt(0).bottom)
        val raised = complex.findViewById<View>(R.id.btnShrink).isSelected
        tap(complex.window!!.decorView, title)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(!raised, complex.findViewById<View>(R.id.btnShrink).isSelected)

        // an evaluation with no dimension to rate: the dialog shows its exit button, which closes it
        val none = ClassFinishCommentDialog(activity, "k1", KeciConfigResponseV3(true, "k1", 1, EvaluationConfig("c1", emptyList(), 3, 3), false), emptyMap())
        none.show()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(none.isShowing && none.findViewById<View>(R.id.btnExitClass).isShown)
        none.findViewById<View>(R.id.btnExitClass).performClick()
        assertFalse(none.isShowing)
    }
}
