/*
 * Opens EditCommentV3Activity with an intent carrying lesson id "k1" and a
 * UserEvaluationRecordResponse. Its config has two dimensions, each with five grades of one tag.
 * The test works the screen only through its views: the per-row rating bars, a row's tag layout,
 * the comment input, the anonymity toggle, the close button with its confirm dialog, and submit.
 * The main looper is idled between steps so posted work and dialogs settle. The single recorded
 * submit request is then checked field by field.
 */
package com.edu.classroom.comment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.android.utils.ClickIntervalChecker
import com.edu.classroom.comment.api.entity.EvaluationConfig
import com.edu.classroom.comment.api.entity.EvaluationDimensionConfig
import com.edu.classroom.comment.api.entity.EvaluationGradeConfig
import com.edu.classroom.comment.api.entity.TagInfo
import com.edu.classroom.comment.api.provider.UserEvaluationRecordResponse
import com.edu.classroom.comment.ui.activity.EditCommentV3Activity
import com.edu.classroom.comment.ui.widgets.AndRatingBar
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
import java.time.Duration

/**
 * Rate the class, the v3 editor: given the lesson's evaluation config it shows a row per dimension, one
 * under another above the comment field; a submit with a dimension unrated posts nothing and says so; once each is
 * rated, with a tag picked, a comment typed and anonymity on, it posts the lesson's evaluation record and closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class EditCommentV3Test {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun ratedDimensionsWithTagAndCommentArePostedAsTheLessonsEvaluation() {
        startWithPrivacyAccepted("/social/backend")
        // Grade n carries one tag with id "t" plus n. Rating a row 4 and picking its first tag
        // therefore puts "t4" in the posted record.
        val grades = (1..5).map { EvaluationGradeConfig(it, "grade $it", listOf(TagInfo("t$it", "Tag $it"))) }
        val config = EvaluationConfig("c3", listOf(EvaluationDimensionConfig("d1", "Class", "", "", 0, grades),
                EvaluationDimensionConfig("d2", "Ms Li", "", "", 1, grades)), 5)
        // keshi_id "k1" comes back in the posted request as evaluation_instance_id.
        val intent = Intent(ApplicationProvider.getApplicationContext(), EditCommentV3Activity::class.java)
                .putExtra("keshi_id", "k1").putExtra("room_id", "").putExtra("keshi_type", "live")
                .putExtra("comment_info", UserEvaluationRecordResponse(false, null, config))
        val activity = Robolectric.buildActivity(EditCommentV3Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val rows = activity.findViewById<LinearLayout>(R.id.commentContent)
        val input = activity.findViewById<EditText>(R.id.etCommentInput)
        assertEquals(2, rows.childCount)
        // windowRect compares window coordinates. Each row's top must be at or below the previous
        // row's bottom, and the input's top at or below the second row's bottom.
        assertTrue(windowRect(rows.getChildAt(1)).top >= windowRect(rows.getChildAt(0)).bottom &&
                windowRect(input).top >= windowRect(rows.getChildAt(1)).bottom)
        rows.getChildAt(0).findViewById<AndRatingBar>(R.id.levelStar).rating = 5f
        // Each submit click in this test comes right after this call and a one-second idle of the
        // main looper.
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // one row unrated: the submit posts nothing (the single request below)
        activity.findViewById<View>(R.id.btnSubmit).performClick()

        // The second row is rated only after the first submit, so the record must hold both grade
        // 5 and grade 4.
        rows.getChildAt(1).findViewById<AndRatingBar>(R.id.levelStar).rating = 4f
        // a picked tag shows it is picked
        val tag = rows.getChildAt(1).findViewById<ViewGroup>(R.id.commentTagLayout).getChildAt(0) as TextView
        // The color before the click is kept so the assertion can show that picking the tag
        // changes it.
        val plain = tag.currentTextColor
        tag.performClick()
        assertTrue(tag.isSelected && tag.currentTextColor != plain)
        // The typed text has spaces, but the record is expected to hold "Clearandfun", so the
        // posted comment has its spaces removed.
        input.setText("Clear and fun")
        // Turning anonymity on here is what "is_anonymous":true checks below.
        activity.findViewById<View>(R.id.anonymousText).performClick()
        // leaving with a rating given asks first; going on editing keeps the screen
        activity.findViewById<View>(R.id.btnClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless exactly one CommonDialog is showing.
        val ask = activity.supportFragmentManager.fragments.filterIsInstance<CommonDialog>().single()
        // Collects every TextView under the dialog and clicks the one whose text matches the
        // keep-editing option.
        views(ask.requireView(), TextView::class.java).single { it.text.toString() == "继续编辑" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is CommonDialog } && !activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.btnSubmit).performClick()

        // The activity finishing marks that the final submit went through.
        awaitShown { activity.isFinishing }
        // single() also proves that the earlier submit, with a row unrated, posted nothing.
        val posted = BackendServer.requests("ev/evaluation/v3/submit_evaluation").single().fields
        assertEquals("k1", posted["evaluation_instance_id"])
        val record = posted["user_evaluation_record"]!!
        // The record is checked as JSON text by substring, and the full record is the message
        // shown if the check fails.
        assertTrue(record, record.contains("\"config_id\":\"c3\"") && record.contains("\"user_grade_value\":5") &&
                record.contains("\"user_grade_value\":4") && record.contains("\"t4\"") &&
                record.contains("\"user_comment\":\"Clearandfun\"") && record.contains("\"is_anonymous\":true"))
    }
}
