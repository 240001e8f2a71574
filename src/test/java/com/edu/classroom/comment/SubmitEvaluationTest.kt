/*
 * Checks the rating detail screen built from a stored evaluation record, not from the network. A
 * JSON record is parsed with the app's Gson into a UserEvaluationRecordResponse. It is passed to
 * CommentDetailV3Fragment as the "comment_info" argument, beside "keshi_id", and hosted in a bare
 * FragmentActivity. After the main looper idles, the test reads the rows in list order, one tag,
 * and the comment text.
 */
package com.edu.classroom.comment

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.edu.android.daliketang.R
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.comment.api.provider.UserEvaluationRecordResponse
import com.edu.classroom.comment.ui.fragment.CommentDetailV3Fragment
import com.edu.classroom.initFresco
import com.edu.classroom.initTestClassroomConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Rate the class: the rating's detail screen shows a row for each rated dimension with its tags, and the
 * comment without its surrounding spaces and line breaks.
 */
@RunWith(RobolectricTestRunner::class)
class SubmitEvaluationTest {
    /**
     * Classroom config is set up before each test, ahead of any parsing or view creation.
     */
    @Before
    fun setUp() = initTestClassroomConfig()

    @Test
    fun ratingDetailShowsEachRatedDimensionAndTheTrimmedComment() {
        // This is a template for one dimension: format(1, "Ms Li", 5, 1) gives dimension_id "d1",
        // named "Ms Li", grade 5, type 1. Every dimension gets the single tag "Clear".
        val dimension = """{"dimension_id":"d%d","dimension_name":"%s","dimension_desc":"","user_grade_value":%d,
            "grade_explain":"","dimension_type":%d,"dimension_image_url":"","user_evaluation_tag_list":[{"tag_id":"t1","tag_name":"Clear"}]}"""
        val response = GsonProvider.gson.fromJson("""{"has_evaluated":true,"user_evaluation_record":{"config_id":"c1",
            "user_dimension_list":[${dimension.format(1, "Ms Li", 5, 1)},${dimension.format(2, "Class", 4, 0)}],
            "user_comment":" Great class\n","is_anonymous":false,"max_grade_value":5}}""", UserEvaluationRecordResponse::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Fresco is initialised after the activity exists and before the fragment's views are
        // made.
        initFresco()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CommentDetailV3Fragment().apply {
            arguments = bundleOf("keshi_id" to "k1", "comment_info" to response)
        }).commitNow()
        // Idling runs the work posted while the fragment was set up, before any view is read.
        ShadowLooper.idleMainLooper()

        val rows = activity.findViewById<LinearLayout>(R.id.commentContent)
        assertEquals(2, rows.childCount)
        // Row 0 is the first listed dimension, the type-1 "Ms Li" one, read through its
        // teacherName view.
        assertEquals("Ms Li", rows.getChildAt(0).findViewById<TextView>(R.id.teacherName).text.toString())
        assertEquals("Clear", (rows.getChildAt(1).findViewById<android.view.ViewGroup>(R.id.commentTagLayout)
                .getChildAt(0) as TextView).text.toString())
        // The stored comment " Great class\n" must show without its leading space and trailing
        // line break.
        assertEquals("Great class", activity.findViewById<TextView>(R.id.tvCommentContent).text.toString())
    }
}
