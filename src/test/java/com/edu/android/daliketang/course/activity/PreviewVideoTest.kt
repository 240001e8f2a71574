package com.edu.android.daliketang.course.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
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
 * The pre-class preview video (//mycourse/keci/previewvideo, opened by the preview info screen): the preview
 * video screen prepares the preview's video through the course player, which asks the backend for its play
 * information, then shows the video's title and length, and no error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class PreviewVideoTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun previewVideoIsPreparedAndShowsItsLength() {
        SellBackend.start()
        val intent = Intent().putExtra("vid", "v-2").putExtra("preview_id", "p-1").putExtra("title", "Fractions preview")
        val activity = Robolectric.buildActivity(PreviewVideoActivity::class.java, intent).setup().get()
        val duration = activity.findViewById<TextView>(R.id.duration_tv)
        SellBackend.waitUntil { duration.text.isNotEmpty() }

        assertEquals("Fractions preview", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // the title bar that the screen slides in and out holds the back button and the title
        val bar = activity.findViewById<View>(R.id.title_bar)
        assertEquals(listOf(bar, bar), listOf(R.id.back_icon, R.id.tv_title).map { activity.findViewById<View>(it).parent })
        assertEquals("01:35", duration.text.toString())
        assertFalse(activity.findViewById<View>(R.id.error_layout).isShown)
        assertFalse(activity.findViewById<View>(R.id.error_retry_tv).isShown)
        assertEquals("v-2", BackendServer.requests("/ev/video/v1/play_info/").single().fields["video_id"])
    }
}
