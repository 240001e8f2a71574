package com.edu.android.daliketang.exam.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.bytedance.router.a.a_2
import com.bytedance.router.c_2
import com.bytedance.router.h
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.course.api.model.VideoResource
import com.edu.android.daliketang.exam.R
import com.edu.android.exam.ExamPaperLoadTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Virtual-lab page: the lab screen loads the experiment's page, and the page's call to play a video through
 * the JS bridge (app.video) opens the trial-lesson player on that video.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class NobookBrowserTest {
    @After
    fun tearDown() = ExamPaperLoadTest.App.clearInstance()

    @Test
    fun labPageLoadsAndItsVideoCallOpensThePlayer() {
        val players = mutableListOf<c_2>()
        h.a(object : a_2 {
            override fun a(route: c_2) = route.a().startsWith("//course/trial_lesson")
            override fun a(context: Context, route: c_2) = players.add(route)
        })
        val intent = Intent().putExtra("url", "https://lab.example/exp/31").putExtra("experiment_id", "31")
        val activity = Robolectric.buildActivity(NobookBrowserActivity::class.java, intent).setup().visible().get()
        val web = activity.findViewById<WebView>(R.id.webview)
        TestNetworkProvider.idleUntil { shadowOf(web).lastLoadedUrl != null }
        assertEquals("https://lab.example/exp/31", shadowOf(web).lastLoadedUrl)
        // while the page loads, neither its error view (shown on a failed page) nor the bottom bar (shown on a loaded one, when asked) shows
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.error_view, R.id.bottom_bar).map { activity.findViewById<View>(it).visibility })

        val bridge = shadowOf(web).getJavascriptInterface("JS2NativeBridge")
        bridge.javaClass.getMethod("call", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"func":"app.video","params":{"vid":"v-9","params":{"from":"lab"}},"callback_id":"1"}""")
        TestNetworkProvider.idleUntil { players.isNotEmpty() }

        val extras = players.single().j().extras!!
        assertEquals("v-9", extras.getParcelable<VideoResource>("trial_lesson_info")!!.getvId())
        assertEquals("{\"from\":\"lab\"}", extras.getString("tea_param"))
    }
}
