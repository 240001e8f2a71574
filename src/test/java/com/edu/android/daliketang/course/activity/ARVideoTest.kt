package com.edu.android.daliketang.course.activity

import android.app.Application
import android.graphics.Color
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.test.core.app.ApplicationProvider
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.pay.SellBackend
import com.edu.basecommon.plugincommon.ve.ARServicePlugin
import com.edu.stubserver.BackendServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The AR videos, reached from the AR scan: the AR plugin hands the scanned gift's video ids to the
 * AR video page, which prepares the first of them through the course player (its play information comes from the
 * backend) and shows the video's length.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class ARVideoTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun giftsFirstVideoIsPreparedAndShowsItsLength() {
        BackendServer.start(File(javaClass.getResource("/sell/backend")!!.toURI()))
        ARServicePlugin.gotoARVideo(arrayListOf("v-24", "v-25"))
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(ARVideoActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ARVideoActivity::class.java, intent).setup().get()
        val duration = activity.findViewById<TextView>(R.id.arvdDurationTv)
        SellBackend.waitUntil { duration.text.isNotEmpty() }

        assertEquals("01:35", duration.text.toString())
        // the length reads on the page's black
        assertTrue(ColorUtils.calculateContrast(duration.currentTextColor, Color.BLACK) > 3)
        assertEquals("v-24", BackendServer.requests("/ev/video/v1/play_info/").single().fields["video_id"])
    }
}
