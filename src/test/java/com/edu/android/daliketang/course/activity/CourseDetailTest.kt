package com.edu.android.daliketang.course.activity

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.account.api.a.a_2
import com.bytedance.sdk.account.api.a.c
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.daliketang.course.R
import com.facebook.drawee.view.SimpleDraweeView
import com.edu.android.daliketang.course.entity.scheduleconflict.BankeConflictModel
import com.edu.android.daliketang.course.widget.ScheduleConflictDialog
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.findText
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.android.daliketang.pay.order.activity.OrderSubmitActivity
import com.edu.android.utils.ClickIntervalChecker
import com.edu.classroom.textContrast
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Course detail: a tap on a course of a list (here the teacher's courses) opens //course/course_detail for
 * that course, and the detail screen shows the course, its first lessons and the sign-up button the backend gives;
 * signed in, the button checks the course's times, checks it out and opens the order page.
 * Signing up for a course whose times clash with the student's asks first (the schedule-conflict dialog), and its
 * continue button goes on with the purchase.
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
        // the button's words and the header card's dates read on their backgrounds
        val date = findText(detail.window.decorView, "Mar 1 - Jun 30")!!
        assertTrue(textContrast(apply) > 3)
        assertTrue(textContrast(date, date.parent.parent as View) > 3)
        assertEquals("Outline", detail.findViewById<TextView>(R.id.subtitle_outlines).text.toString())
        // the title bar names the page (it read the placeholder words Detail title)
        assertEquals("Course details", detail.findViewById<TextView>(R.id.detail_title).text.toString())
        // the title bar floats at the top of the page, over the header
        val top = { id: Int -> windowRect(detail.findViewById(id)).top }
        assertTrue(top(R.id.title_layout) <= top(R.id.teacher_image))
        // the back button lies in the bar, below the status bar height by which the fragment pads the bar
        val bar = detail.findViewById<View>(R.id.title_layout)
        assertTrue(bar.paddingTop > 0 && top(R.id.back_icon) >= top(R.id.title_layout) + bar.paddingTop)
        // the header's teacher sits below the status bar, whose height the fragment adds to the header (it stood under it)
        assertTrue(top(R.id.teacher_name) >= bar.paddingTop)
        val shown = texts(detail.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Maths for grade 3", "Counting to 100", "Mar 3 19:00-20:00")))
        assertEquals("b-8", BackendServer.requests("/ev/feed/v1/banke_detail/").single().fields["banke_id"])
        // the lecturer's avatar, given no picture, shows its placeholder
        assertTrue(detail.findViewById<SimpleDraweeView>(R.id.lecturer_teacher_avatar).hierarchy.hasPlaceholderImage())
        // a finger on the lecturer's name, in the header's lecturer block, opens the teacher's profile
        tapNearTopLeft(detail.window.decorView, findText(detail.window.decorView, "Ms Lin")!!)
        assertEquals(TeacherProfileActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)

        // signed in, signing up checks the course's times, checks it out and opens the order page
        LocalAccountService.get().signInByCarrier("13800002828")
        try {
            // a finger's taps near the top left of the button, and of the back button, through the screen's touch handling
            // reach their own listeners: neither lies under the title bar, which takes every touch that falls on it
            ClickIntervalChecker.isIntervalElapsed()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            tapNearTopLeft(detail.window.decorView, apply)
            var order: Intent? = null
            SellBackend.waitUntil { order = order ?: shadowOf(detail).nextStartedActivity; order != null }
            assertEquals(OrderSubmitActivity::class.java.name, order!!.component!!.className)
            assertTrue(BackendServer.requests("/ev/mine/v1/check_banke_conflict/").single().toString().contains("b-8"))
            assertTrue(BackendServer.requests("/ev/trade/v1/checkout_product/").single().fields["products"]!!.contains("b-8"))
            tapNearTopLeft(detail.window.decorView, detail.findViewById(R.id.back_icon))
            assertTrue(detail.isFinishing)
        } finally {
            LocalAccountService.get().a("test", null, object : a_2<c>() { override fun a(response: c) {} })
        }
    }

    private fun tapNearTopLeft(root: View, target: View) {
        val at = windowRect(target)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.left + 4f, at.top + 4f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scheduleConflictAsksBeforeSigningUp() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val model = Gson().fromJson(
            """{"need_alert": true, "title": "Times clash", "conflict_message_details": [{"label": "Sat", "message": "Maths at 9:00"}]}""",
            BankeConflictModel::class.java
        )
        var proceeded = false
        ScheduleConflictDialog.show(host.supportFragmentManager, host, "conflict", model,
            object : ScheduleConflictDialog.ConflictCallback {
                override fun onProceed() { proceeded = true }
                override fun onCancel() {}
            })
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        val shown = texts(dialog.window!!.decorView)
        assertTrue(shown.toString(), shown.contains("Times clash") && shown.any { it.contains("Maths at 9:00") })
        // its decline button, whose words the dialog does not set, says so (it read Left textview)
        assertEquals("Cancel", dialog.findViewById<TextView>(R.id.left_btn_textview).text.toString())
        dialog.findViewById<View>(R.id.right_btn_textview).performClick()
        assertTrue(proceeded)
    }
}
