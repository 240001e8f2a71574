package com.edu.android.daliketang.teach.classroom

import android.os.Looper
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.app.EduApplication
import com.edu.classroom.courseware.api.provider.keynote.normal.cache.CoursewareCache
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/**
 * The room preloader: when the app starts for a signed-in user who has accepted the privacy notice, the
 * classroom's setup fetches the user's upcoming rooms and their preload info, and hands each room's courseware to
 * the courseware provider, which asks the backend for the courseware's resources and caches them for the room.
 * The app's start sets the classroom up once per process, so this runs in a process of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ClassroomPreloadTest.SignedInApp::class)
class ClassroomPreloadTest {
    /** the program's application on a phone whose user signed in and accepted the privacy notice before this start */
    class SignedInApp : EduApplication() {
        override fun onCreate() {
            BackendServer.start(File(javaClass.getResource("/entry/backend")!!.toURI()))
            LocalAccountService.get().signInByCarrier("13800007777")
            PreferenceStore.getAppPrefs(this).edit().putBoolean("privacy_protection_shown", true).commit()
            // the phone has been on for a while: a room is preloaded once per interval counted from its boot
            ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
            super.onCreate()
        }
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun theAppsStartPreloadsTheUpcomingRoomsCourseware() {
        val resources = "/classroom/courseware/page/v1/get_courseware_resource/"
        val deadline = System.currentTimeMillis() + 10_000
        // the courseware is cached after the resources answer has been read, off the request's thread
        val cached = { runCatching { CoursewareCache.loadCourseware("cw-7").blockingGet() }.isSuccess }
        while ((BackendServer.requests(resources).isEmpty() || !cached()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("[\"r-7\"]", BackendServer.requests("/classroom/room/v1/get_room_preload_info/").single().fields["room_id_list"])
        assertEquals("{\"r-7\":{\"str_list\":[\"cw-7\"]}}", BackendServer.requests(resources).single().fields["room_cw_map"])
        assertEquals("Fractions", CoursewareCache.loadCourseware("cw-7").blockingGet().courseware_name)
    }
}
