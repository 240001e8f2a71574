package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.TestNetworkProvider
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.stubserver.BackendServer
import com.edu.classroom.assertApart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Before-class tasks: the before-class screen asks the backend for the class group's tasks and shows one
 * row a task under the work's name, a task already done with its after-click button, a task's action button drawn
 * apart when selected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class BeforeClassDetailTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun tasksAreListedWithTheirState() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val intent = Intent().putExtra("banke_id", "b-3")
        val screen = Robolectric.buildActivity(BeforeClassDetailActivity::class.java, intent).create()
        // while the tasks load, the error view stays hidden (only a failed load shows it)
        assertEquals(View.GONE, screen.get().findViewById<View>(R.id.errorView).visibility)
        val activity = screen.start().postCreate(null).resume().visible().get()
        val rows = activity.findViewById<ViewGroup>(R.id.taskLayout)
        TestNetworkProvider.idleUntil { rows.childCount > 0 }

        assertEquals(4, rows.childCount)
        assertEquals("Read the guide", rows.getChildAt(0).findViewById<TextView>(R.id.customTaskName).text.toString())
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.btnBeforeClick).visibility)
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById<View>(R.id.btnAfterClick).visibility)
        // the follow task offers its button; the tutor task with no tutor shows its button selected, drawn apart
        val follow = rows.getChildAt(2).findViewById<TextView>(R.id.btnDoTask)
        val noTutor = rows.getChildAt(3).findViewById<TextView>(R.id.btnDoTask)
        assertEquals(View.VISIBLE, follow.visibility)
        assertTrue(noTutor.isSelected && !follow.isSelected)
        // a task's name stands beside its picture, and its button at the row's end, in one row
        val task = rows.getChildAt(2)
        val (picture, name) = listOf(R.id.ivTaskImg, R.id.tvTaskName).map { task.findViewById<View>(it) }
        assertApart(picture, name, follow)
        assertTrue(picture.right <= name.left && name.right <= follow.left && follow.top < picture.bottom && picture.top < follow.bottom)
        assertNotEquals((follow.background.current as GradientDrawable).color, (noTutor.background.current as GradientDrawable).color)
        assertEquals("Before class: maths", activity.getTitleView().text.toString())
        assertEquals("b-3", BackendServer.requests("/ev/mine/v1/before_class_detail/").single().fields["banke_id"])
    }
}
