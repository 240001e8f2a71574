package com.edu.android.daliketang.course.activity

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.Router
import com.bytedance.sdk.account.api.a.a_2
import com.bytedance.sdk.account.api.a.c
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.common.widget.CommonTitleBar
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.course.api.model.VideoResource
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.adapter.CourseListAdapter
import com.edu.android.daliketang.course.widget.ExperienceTipCardView
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.videohomework.tap
import com.edu.classroom.textContrast
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import com.google.android.material.appbar.AppBarLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Trial lesson: the trial lesson screen prepares its video through the course player, which asks the
 * backend for the video's play information; once the player is ready the screen shows the lesson's title and length,
 * and no error. The course list's free lesson card opens //course/experience_course, whose list asks the backend for
 * the grade's free lessons and shows the title the backend gives them; a lesson's select button opens its detail,
 * which asks the backend for that lesson; signed in, its apply button offers the lesson's times, and the free time
 * picked signs the student up for that time's class. A pull down on the list asks for the free lessons again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class TrialLessonTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun preparedLessonShowsItsLength() {
        SellBackend.start()
        val video = VideoResource().apply { setvId("v-1"); setName("Trial maths") }
        val intent = Intent().putExtra("trial_lesson_info", video)
        val activity = Robolectric.buildActivity(TrialLessonActivity::class.java, intent).setup().get()
        val duration = activity.findViewById<TextView>(R.id.duration_tv)
        SellBackend.waitUntil { duration.text.isNotEmpty() }

        assertEquals("Trial maths", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // the title bar that the screen slides in and out holds the back button and the title
        val bar = activity.findViewById<View>(R.id.title_bar)
        assertEquals(listOf(bar, bar), listOf(R.id.back_icon, R.id.tv_title).map { activity.findViewById<View>(it).parent })
        assertEquals("01:35", duration.text.toString())
        assertFalse(activity.findViewById<View>(R.id.error_retry_tv).isShown)
        // the gesture layer lies over the whole video: a finger's tap on its middle hides the controls, and
        // another brings them back
        val controls = activity.findViewById<View>(R.id.controller_container)
        for (shown in listOf(false, true)) {
            tap(activity.window.decorView, activity.findViewById(R.id.texture_view))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(shown, controls.isShown)
        }
        assertEquals("v-1", BackendServer.requests("/ev/video/v1/play_info/").single().fields["video_id"])
    }

    @Test
    fun freeLessonRouteListsTheGradesFreeLessons() {
        SellBackend.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the course list's free lesson card holds its Get button beside the lesson's words, on a ground it reads on
        val card = CourseListAdapter().createItemView(host, 5) as View
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        card.layout(0, 0, 1080, card.measuredHeight)
        val get = card.findViewById<TextView>(R.id.course_fetch)
        assertTrue(get.left >= card.findViewById<View>(R.id.course_name).right && textContrast(get) > 3)
        Router.buildRoute(host, "//course/experience_course").withParam("grade_id", "3").withParam("title", "Free lessons").open()
        val screen = Robolectric.buildActivity(ExperienceCourseActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val title = screen.findViewById<CommonTitleBar>(R.id.title_bar).titleText
        SellBackend.waitUntil { title.text.toString() == "Free maths lessons" }

        assertEquals("Free maths lessons", title.text.toString())
        assertEquals("3", BackendServer.requests("/ev/feed/v1/experience_feed/").single().fields["grade_id"])

        // a lesson's select button opens its detail (//course/experience_course_detail), which asks for the lesson
        SellBackend.waitUntil { screen.findViewById<View>(R.id.course_select) != null }
        // a lesson's select button stands beside its teacher and reads on its ground
        val select = screen.findViewById<TextView>(R.id.course_select)
        assertTrue(windowRect(select).left >= windowRect(screen.findViewById(R.id.teacher_name)).right && textContrast(select) > 3)
        // the click interval check keeps the last tap's time across tests, while the clock starts over for each test
        ClickIntervalChecker::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        screen.findViewById<View>(R.id.course_select).performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(ExperienceCourseDetailActivity::class.java.name, detail.component!!.className)
        val detailPage = Robolectric.buildActivity(ExperienceCourseDetailActivity::class.java, detail).setup().get()
        SellBackend.waitUntil { BackendServer.requests("/ev/feed/v1/experience_detail/").isNotEmpty() }
        // its title bar stands at the top, over the header
        assertTrue(windowRect(detailPage.findViewById(R.id.title_layout)).top <= windowRect(detailPage.findViewById(R.id.app_bar)).top)
        // and fades in only as the header scrolls away: hidden over the whole header, shown once it is collapsed
        val bar = detailPage.findViewById<View>(R.id.title_layout)
        assertEquals(View.INVISIBLE, bar.visibility)
        detailPage.findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, bar.visibility)
        // naming the page (it read the placeholder words Detail title)
        assertEquals("Free lesson details", detailPage.findViewById<TextView>(R.id.detail_title).text.toString())
        // the teacher's school tag reads on its ground
        val school = detailPage.findViewById<TextView>(R.id.teacher_school)
        assertTrue(school.isShown && textContrast(school) > 3)
        assertEquals(mapOf("banxing_id" to "bx-1", "grade_id" to "3", "teacher_id" to "t-1"),
            BackendServer.requests("/ev/feed/v1/experience_detail/").single().fields)

        // signed in, its apply button offers the lesson's times, a full one marked; the free one picked signs the
        // student up for that time's class, and the times close with the success toast
        LocalAccountService.get().signInByCarrier("13800002929")
        try {
            val apply = detailPage.findViewById<TextView>(R.id.apply_btn)
            SellBackend.waitUntil { apply.isShown }
            // a finger's tap through the screen's touch handling: the button lies under no title bar, which takes
            // every touch that falls on it
            ClickIntervalChecker.isIntervalElapsed()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            tap(detailPage.window.decorView, apply)
            val times = ShadowDialog.getLatestDialog()
            val signUp = times.findViewById<TextView>(R.id.sign_up)
            assertFalse(signUp.isEnabled)
            assertEquals(View.VISIBLE, SellBackend.rowWithText(times.window!!.decorView, "Sat 10:00")!!.findViewById<View>(R.id.full_tag).visibility)
            SellBackend.tap(SellBackend.rowWithText(times.window!!.decorView, "Sun 10:00")!!)
            assertTrue(signUp.isEnabled)
            SellBackend.tap(signUp)
            // the times close and the toast shows as the order's answer reaches the main thread
            SellBackend.waitUntil { !times.isShowing && ShadowToast.getTextOfLatestToast() != null }
            assertEquals("b-22", BackendServer.requests("/ev/trade/v1/create_confirm_order/").single().fields["banke_id"])
            assertEquals("报名成功，去看一下课程安排吧~", ShadowToast.getTextOfLatestToast())
            // the back button, over the title bar's corner, takes a finger's tap too and closes the page
            tap(detailPage.window.decorView, detailPage.findViewById(R.id.back_icon))
            assertTrue(detailPage.isFinishing)
        } finally {
            LocalAccountService.get().a("test", null, object : a_2<c>() { override fun a(response: c) {} })
        }

        // a pull down on the list (the shared base refresh fragment's) at its top loads the free lessons again
        val refresh = screen.findViewById<ViewGroup>(R.id.refresh_layout)
        screen.findViewById<RecyclerView>(R.id.refresh_recycler_view).scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        // the list starts with the tip card, whose words come from its layout alone
        assertTrue(SellBackend.rowWithText(screen.window.decorView, "Choose a free trial class") is ExperienceTipCardView)
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10f, 400f, 0))
        SellBackend.waitUntil { BackendServer.requests("/ev/feed/v1/experience_feed/").size == 2 }
        assertEquals(2, BackendServer.requests("/ev/feed/v1/experience_feed/").size)

        // with no answer, the detail shows its error and no apply button (it showed the placeholder words Apply)
        BackendServer.stop()
        val failed = Robolectric.buildActivity(ExperienceCourseDetailActivity::class.java, detail).setup().get()
        SellBackend.waitUntil { failed.findViewById<View>(R.id.error_view_layout).isShown }
        assertFalse(failed.findViewById<View>(R.id.apply_btn).isShown)
    }
}
