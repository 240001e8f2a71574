/*
 * The test parses a finished evaluation from JSON into the response type and hands it to the
 * router as a parcelable extra. It then takes the intent the application was asked to start and
 * builds the comment screen from that intent. Last, it reads the texts in the screen's window and
 * checks that the detail is read-only, with no grade choices and no text input.
 */
package com.edu.android.daliketang.comment

import android.app.Application
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import com.bytedance.router.h
import com.edu.android.daliketang.comment.activity.CommentDetailActivity
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.classroom.comment.api.provider.UserEvaluationRecordResponse
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Lesson comment: a lesson's finished evaluation opens //comment/detail as the lesson screens open it; the
 * screen shows the grade, the chosen tags and the comment without its surrounding blanks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class CommentDetailTest {

    @Test
    fun finishedEvaluationShowsGradeTagsAndComment() {
        // One dimension is rated 1 out of a maximum of 3 and has one tag. The comment carries two
        // leading spaces and a trailing newline, so only a trimmed display matches the expected
        // "Clear and fun".
        val record = Gson().fromJson(
            """{"has_evaluated": true, "evaluation_config": {"config_id": "c-1", "dimension_list": [], "max_grade_value": 3},
                "user_evaluation_record": {"config_id": "c-1", "user_comment": "  Clear and fun\n", "is_anonymous": false,
                  "max_grade_value": 3, "user_dimension_list": [{"dimension_id": "d-1", "dimension_name": "Lesson",
                    "dimension_desc": "", "user_grade_value": 1, "grade_explain": "", "dimension_type": 1,
                    "dimension_image_url": "", "user_evaluation_tag_list": [{"tag_id": "t-1", "tag_name": "Patient"}]}]}}""",
            UserEvaluationRecordResponse::class.java
        )
        val app = ApplicationProvider.getApplicationContext<Application>()
        h.a(app, "//comment/detail").a("keshi_id", "k-1").a("keci_id", "kc-1").a("banke_id", "b-1")
            .a("comment_info", record as Parcelable).a()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CommentDetailActivity::class.java.name, intent.component!!.className)

        // The screen is built from the routed intent, so it gets the same extras, comment_info
        // among them.
        val activity = Robolectric.buildActivity(CommentDetailActivity::class.java, intent).setup().get()
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("好评", "Patient", "Clear and fun")))
        // and none of the rating editor's grade choices or input
        assertTrue(listOf(android.widget.RadioButton::class.java, android.widget.EditText::class.java)
            .all { com.edu.classroom.views(activity.window.decorView, it).isEmpty() })
    }
}
