package com.edu.android.daliketang.course.activity

import android.content.Intent
import android.view.View
import com.edu.android.daliketang.course.R
import com.facebook.drawee.view.SimpleDraweeView
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.findText
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Teacher profile: the profile screen asks the backend for the teacher it was opened with and shows the
 * name, the tags and the introduction page, with the back button shown while the title bar is faded out over the header.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class TeacherProfileTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun teacherOfTheIntentIsShown() {
        SellBackend.start()
        val intent = Intent().putExtra("teacher_id", "t-9")
        val activity = Robolectric.buildActivity(TeacherProfileActivity::class.java, intent).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Maths for grade 3") }

        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Ms Lin", "Maths", "10 years", "Teaches grade 3 maths", "Maths for grade 3")))
        val back = activity.findViewById<View>(R.id.back_icon)
        assertTrue(back.isShown && generateSequence(back) { it.parent as? View }.all { it.alpha > 0f })
        assertTrue(activity.findViewById<SimpleDraweeView>(R.id.teacher_avatar).hierarchy.hasPlaceholderImage())
        val (maths, years) = listOf("Maths", "10 years").map { findText(activity.window.decorView, it)!! }
        assertTrue(windowRect(years).left > windowRect(maths).right)
        val certificate = findText(activity.window.decorView, "Teaching licence")!!
        assertTrue(windowRect(activity.findViewById(R.id.teacher_certificate_title)).bottom <= windowRect(certificate).top)
        // a course of the teacher's stands beside the teacher's picture, which shows its placeholder
        val course = findText(activity.window.decorView, "Maths for grade 3")!!
        val picture = (course.parent.parent as View).findViewById<SimpleDraweeView>(R.id.teacher_image)
        assertTrue(picture.hierarchy.hasPlaceholderImage() && windowRect(course).left > windowRect(picture).right)
        assertEquals("t-9", BackendServer.requests("/ev/feed/v1/teacher_info/").single().fields["teacher_id"])
    }
}
