package com.edu.android.daliketang.teach

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.mycourse.KeshiDetailActivity
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.classroom.base.utils.TimeFormatter
import com.edu.classroom.classvideo.api.VideoPlayerControl
import com.edu.classroom.classvideo.ui.ClassVideoController
import com.edu.classroom.teach.playback.PlaybackFragment
import com.edu.classroom.teach.playback.viewmodel.ClassVideoViewModel
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Play back a class, its entry: the enter button of a lesson whose playback is ready opens
 * //mycourse/playback; the playback screen asks the backend for the room's preload info and, from the room's type in
 * it (half screen, class mode), shows the half playback room's fragment for the lesson's room; when the server answers
 * the room's entry with Room_Fallback, the screen falls back to the older playback screen, which fetches the class's
 * playback (none stored before) and plays it: its class video plays only while the recording plays. The app's start sets the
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
                .putExtra("banke_id", "3").putExtra("keshi_id", "s-1").putExtra("keci_id", "k-2")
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
        // the screen's container lets the room's mask draw its right menu past the room (no wider than its aspect ratio allows) to the screen's end
        assertFalse(playback.findViewById<ViewGroup>(R.id.container).clipChildren)

        // the server answers the room's entry with Room_Fallback: the lesson plays on the older playback screen, with
        // the lesson's ids from the route
        awaitShown { room() is PlaybackFragment }
        assertEquals("s-1", room()!!.requireArguments().getString("keshi_id"))
        assertEquals(1, BackendServer.requests("classroom/playback/v1/enter_playback").size)
        assertEquals(View.GONE, playback.findViewById<View>(R.id.half_enter_playback_loading).visibility)

        // the recording's state at its start plays class video cv1; on a mobile network (Robolectric's) the recording
        // waits for the user, and the class video with it
        val older = room() as PlaybackFragment
        val video = ViewModelProvider(older).get(ClassVideoViewModel::class.java).player
        val helper = ClassVideoController::class.java.getDeclaredField("videoHelper").apply { isAccessible = true }
        // the class video's position (ms): its player's clock runs only while it plays
        val position = { (helper.get(video) as VideoPlayerControl).status }
        val playOn = { ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn_textview) }
        awaitShown { playOn() != null }
        // nothing stored the class's playback before: the screen fetched its detail (its recording msg-3) for the class
        assertEquals("3", BackendServer.requests("/ev/mine/v1/playback_detail/").single().fields["banke_id"])
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0, position())
        assertFalse(video.isPlaying())
        playOn().performClick()
        // the class video opens once the room's media list, which a background request fetches, has come
        awaitShown { video.isPlaying() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(position() >= 1000)
        // the lesson's length, from its video's play info (30 min), which the player fetched as the screen prepared it
        assertEquals("30:00", older.requireView().findViewById<TextView>(R.id.durationTv).text.toString())

        // dragging the seek bar to 2.5 s shows the target time over the lesson's length in the seek tips
        older.playbackViewModel.handleSeekbarProgressChanged(2_500)
        val tips = older.requireView().findViewById<TextView>(R.id.seekTipsView)
        awaitShown { tips.text.contains("/") }
        assertEquals("${TimeFormatter.formatDuration(2_500)}/${older.playbackViewModel.durationText.value}", tips.text.toString())
        // the user lets the seek bar go at 2.5 s, where the recording's state holds the class video at 30 s
        older.playbackViewModel.handleSeekbarStopTrackingTouch(2_500)
        awaitShown { position() == 30_000 }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(30_000, position())
        // back at the start the class video plays on, and the recording's media progress at 0.5 s moves it there
        older.playbackViewModel.handleSeekbarStopTrackingTouch(0)
        awaitShown { position() in 500..3_000 }
        assertTrue(video.isPlaying())

        // a room whose preload extra from the server cannot be read opens no room: the screen shows its error dialog
        // (the app starts once a process, so this case runs here)
        val unreadable = Robolectric.buildActivity(PlaybackActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), PlaybackActivity::class.java).putExtra("room_id", "51")).setup().get()
        awaitShown { unreadable.supportFragmentManager.findFragmentByTag("error_dialog")?.isAdded == true }
        assertNull(unreadable.supportFragmentManager.findFragmentById(R.id.container))
    }
}
