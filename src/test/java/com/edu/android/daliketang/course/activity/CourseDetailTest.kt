package com.edu.android.daliketang.course.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.android.utils.ClickIntervalChecker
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
 * Job 28 (course detail): a tap on a course of a list (here the teacher's courses) opens //course/course_detail for
 * that course, and the detail screen shows the course, its first lessons and the sign-up button the backend gives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class CourseDetailTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun courseOfTheListOpensItsDetail() {
        SellBackend.start()
        ClickIntervalChecker.isIntervalElapsed() // the tap guard's last time is a static: clear an earlier test's later clock from it
        val list = Robolectric.buildActivity(TeacherProfileActivity::class.java, Intent().putExtra("teacher_id", "t-9")).setup().get()
        SellBackend.waitUntil { texts(list.window.decorView).contains("Maths for grade 3") }
        var card: View = findText(list.window.decorView, "Maths for grade 3")!!
        while (!card.hasOnClickListeners()) card = card.parent as View
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a tap within 500 ms of the last is dropped
        card.performClick()

        val opened = shadowOf(list).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java, opened).setup().get()
        val apply = detail.findViewById<TextView>(R.id.apply_btn)
        SellBackend.waitUntil { apply.text.toString() == "Sign up now" }

        assertEquals("Sign up now", apply.text.toString())
        assertTrue(apply.isEnabled)
        val shown = texts(detail.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Maths for grade 3", "Counting to 100")))
        assertEquals("b-8", BackendServer.requests("/ev/feed/v1/banke_detail/").single().fields["banke_id"])
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
