/*
 * Drives the report screen under Robolectric. It zeroes the click checker's last-click time,
 * starts the backend from the video resources, builds the report activity with work id vw-7, waits
 * for the reasons, and picks the second one. It then checks the drawable colors and the fields
 * posted to the complain endpoint. Teardown stops the backend and clears the test application's
 * instance.
 */
package com.edu.android.daliketang.videohomework

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.utils.ClickIntervalChecker
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Video homework, its browse side: reporting a classmate's video. The report page lists the reasons the
 * backend gives, one radio button each; submit stays off until one is chosen, and then posts the video's work id
 * with the chosen reason.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class VideoReportTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun chosenReasonIsPostedWithTheVideo() {
        // setLong with a null receiver works here only because lastClickTime is static. Zeroing it
        // resets the checker before this test's first click.
        ClickIntervalChecker::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        TestNetworkProvider.startBackend(File(javaClass.getResource("/video/backend")!!.toURI()))
        val intent = Intent().putExtra("v_work_id", "vw-7")
        val activity = Robolectric.buildActivity(VideoHomeworkReportActivity::class.java, intent).setup().get()
        val reasons = activity.findViewById<RadioGroup>(R.id.reportItems)
        // Waits until the backend's answer has filled the group with three buttons. The checks
        // below read child 1, so they depend on the order the backend gives.
        TestNetworkProvider.idleUntil { reasons.childCount == 3 }
        val submit = activity.findViewById<TextView>(R.id.ttReport)

        assertEquals("Unkind content", (reasons.getChildAt(1) as RadioButton).text.toString())
        assertFalse(submit.isEnabled)
        // Read while submit is off, to compare with its background once a reason is chosen.
        val offGround = (submit.background.current as GradientDrawable).color!!.defaultColor
        reasons.getChildAt(1).performClick()
        // The idle lets the click's state change and the drawables' updates run on the main looper
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Reads the fill color of a button's left compound drawable (index 0). The chosen button
        // and the unchosen one are expected to differ.
        val mark = { i: Int -> ((reasons.getChildAt(i) as RadioButton).compoundDrawables[0].current as GradientDrawable).color!!.defaultColor }
        assertNotEquals(mark(0), mark(1))
        // submit, now on, is grounded apart from its off state
        assertNotEquals(offGround, (submit.background.current as GradientDrawable).color!!.defaultColor)
        submit.performClick()
        TestNetworkProvider.idleUntil { BackendServer.requests("/ev/mine/v1/submit_video_complain/").isNotEmpty() }

        val posted = BackendServer.requests("/ev/mine/v1/submit_video_complain/").single().fields
        assertEquals("vw-7", posted["v_work_id"])
        // The posted config is a JSON array holding only the chosen reason, with its id and
        // description as the backend listed it.
        assertEquals("[{\"id\":12,\"desc\":\"Unkind content\"}]", posted["submitted_config"])
    }
}
