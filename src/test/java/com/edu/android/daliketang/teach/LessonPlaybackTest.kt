package com.edu.android.daliketang.teach

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.mycourse.KeshiDetailActivity
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.classroom.teach.playback.PlaybackFragment
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Play back a class (job 50), its entry: the enter button of a lesson whose playback is ready opens
 * //mycourse/playback; the playback screen asks the backend for the room's preload info and, from the room's type in
 * it (half screen, class mode), shows the half playback room's fragment for the lesson's room; when the server answers
 * the room's entry with Room_Fallback, the screen falls back to the older playback screen. The app's start sets the
 * classroom up once per process, so this runs in a process of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class LessonPlaybackTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun aLessonsPlaybackOpensItsRoom() {
        startWithPrivacyAccepted("/classplayback/backend")
        LocalAccountService.get().signInByCarrier("13800000000")
        val lesson = Robolectric.buildActivity(KeshiDetailActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), KeshiDetailActivity::class.java)
                .putExtra("banke_id", "b-3").putExtra("keshi_id", "s-1").putExtra("keci_id", "k-2")
                .putExtra("xiaoban_id", "x-1").putExtra("lesson_id", "l-1").putExtra("is_qaclass", false)).setup().get()
        val enter = lesson.findViewById<TextView>(R.id.enterBtn)
        awaitShown { lesson.findViewById<TextView>(R.id.titleTv).text.toString() == "Fractions, part 2" && enter.isEnabled }
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        app.clearNextStartedActivities()

        enter.performClick()

        val opened = app.nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, opened.component!!.className)
        assertEquals("50", opened.getStringExtra("room_id"))
        val playback = Robolectric.buildActivity(PlaybackActivity::class.java, opened).setup().get()
        val room = { playback.supportFragmentManager.findFragmentById(R.id.container) }
        awaitShown { room()?.isAdded == true }
        val first = room()!!
        assertEquals("[\"50\"]", BackendServer.requests("/classroom/room/v1/get_room_preload_info/").single().fields["room_id_list"])
        assertEquals("StudentHalfPlaybackFragment", first.javaClass.simpleName)
        assertEquals("50", first.requireArguments().getString("room_id"))
        assertEquals("Playback", first.requireArguments().getString("scene"))

        // the server answers the room's entry with Room_Fallback: the lesson plays on the older playback screen, with
        // the lesson's ids from the route
        awaitShown { room() is PlaybackFragment }
        assertEquals("s-1", room()!!.requireArguments().getString("keshi_id"))
        assertEquals(1, BackendServer.requests("classroom/playback/v1/enter_playback").size)
        assertEquals(View.GONE, playback.findViewById<View>(R.id.half_enter_playback_loading).visibility)
    }
}
