/*
 * Drives the simple rating editor end to end against a stub backend. The editor is opened through
 * the router with a one-dimension, three-grade config, and the started intent is checked to target
 * EditCommentActivity before Robolectric builds it. The test then checks a grade radio, picks the
 * one tag shown, types a comment and taps submit. Last, it reads the submit request the backend
 * recorded. Each grade n carries one tag "tn", so choosing the normal status must post grade 2
 * with tag "t2".
 */
package com.edu.classroom.comment

import android.app.Application
import com.airbnb.lottie.LottieAnimationView
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.router.h
import com.edu.android.base.comment.bean.EvaluationConfig
import com.edu.android.base.comment.bean.EvaluationDimensionConfig
import com.edu.android.base.comment.bean.EvaluationGradeConfig
import com.edu.android.base.comment.bean.TagInfo
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.utils.ClickIntervalChecker
import com.edu.classroom.comment.ui.activity.EditCommentActivity
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import com.google.android.flexbox.FlexboxLayout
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
import java.time.Duration

/**
 * Rate the class, the simple editor: opened by //comment/editSimple with the lesson's one-dimension evaluation
 * config, the chosen grade shows that grade's tags; submitting posts the grade, the picked tag and the typed text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class SimpleCommentEditTest {

    /**
     * Runs after every test, even one whose assertion failed, so no stub server outlives the test
     * that started it.
     */
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun chosenGradeIsSubmittedWithItsTagAndText() {
        // The `!!` fails at once if the backend resource directory is missing from the test
        // classpath.
        TestNetworkProvider.startBackend(File(javaClass.getResource("/social/backend")!!.toURI()))
        val grades = (1..3).map { EvaluationGradeConfig(it, "grade $it", listOf(TagInfo("t$it", "Tag $it"))) }
        // The config id "s1" is what the posted record must carry later.
        val config = EvaluationConfig("s1", listOf(EvaluationDimensionConfig("d1", "Class", "", "", 0, grades)), 3, 3)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // "keshi_id" "k1" comes back as the posted evaluation_instance_id.
        h.a(app, "//comment/editSimple").a("keci_id", "kc1").a("banke_id", "b1").a("keshi_id", "k1").a("room_id", "")
                .a("keshi_type", "live").a("comment_info", config).a("comment_time_stage", 3).a("enter_from", 1).a()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(EditCommentActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(EditCommentActivity::class.java, intent).setup().get()

        activity.findViewById<RadioGroup>(R.id.statusRadioGroup).check(R.id.radioStatusNormal)
        // the chosen grade's animation shows, with its art, over its own button
        shadowOf(Looper.getMainLooper()).idle()
        // The face checked is the lottie group's second child, the one the test expects over the
        // normal-status button.
        val face = activity.findViewById<ViewGroup>(R.id.lottieGroup).getChildAt(1) as LottieAnimationView
        // The face must be visible, laid out with a width, loaded with its animation, and centred
        // horizontally on its button's window rectangle.
        assertTrue(face.isShown && face.width > 0 && face.composition != null && windowRect(face).centerX() == windowRect(activity.findViewById(R.id.radioStatusNormal)).centerX())
        val tags = activity.findViewById<FlexboxLayout>(R.id.commentTagLayout)
        assertEquals(1, tags.childCount)
        // a tag shows whether it is chosen
        val unchosen = (tags.getChildAt(0) as TextView).currentTextColor
        tags.getChildAt(0).performClick()
        assertTrue(tags.getChildAt(0).isSelected && (tags.getChildAt(0) as TextView).currentTextColor != unchosen)
        activity.findViewById<EditText>(R.id.etCommentInput).setText("more practice please")
        ClickIntervalChecker.isIntervalElapsed()
        // Virtual time moves a full second on the main looper before the submit tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.btnSubmit).performClick()

        // Submitting is asynchronous, so the test idles until the backend has seen the request;
        // `single()` then also fails on a duplicate submit.
        TestNetworkProvider.idleUntil { BackendServer.requests("ev/evaluation/v3/submit_evaluation").isNotEmpty() }
        val posted = BackendServer.requests("ev/evaluation/v3/submit_evaluation").single().fields
        assertEquals("k1", posted["evaluation_instance_id"])
        val record = posted["user_evaluation_record"]!!
        assertTrue(record, record.contains("\"config_id\":\"s1\"") && record.contains("\"user_grade_value\":2") &&
                record.contains("\"t2\"") && record.contains("more practice please"))
    }
}
