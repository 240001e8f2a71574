package com.edu.android.daliketang.course.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.edu.android.course.api.model.VideoResource
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 29 (trial lesson): the trial lesson screen prepares its video through the course player, which asks the
 * backend for the video's play information; once the player is ready the screen shows the lesson's title and length,
 * and no error.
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
        assertEquals("01:35", duration.text.toString())
        assertFalse(activity.findViewById<View>(R.id.error_retry_tv).isShown)
        assertEquals("v-1", BackendServer.requests("/ev/video/v1/play_info/").single().fields["video_id"])
    }
}
