package com.edu.android.daliketang.teach

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.classroom.teach.StudentPlaybackFragment
import com.edu.classroom.teach.component.widget.TagSeekBar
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowStatFs
import java.net.URI
import java.time.Duration

/**
 * Play back a class from its start: the playback screen opened for a three-part room with no start time
 * plays from the teacher video's start, where the room's recording has its first state; the screen's loading page
 * shows while the room is entered and goes once it is, the courseware area shows the recorded state's page, and the
 * recording completes at its length. The
 * app's start sets the classroom up once per process, so this runs in a process of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class PlaybackFromStartTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun aThreePartRoomsPlaybackPlaysFromItsStart() {
        startWithPrivacyAccepted("/playroom/backend")
        // the courseware's page image is a plain http download through java.net, answered from the data as the start runner has it, onto a disk with room
        URI.create(System.getProperty(BackendServer.BACKEND_PROPERTY)).let { System.setProperty("http.proxyHost", it.host); System.setProperty("http.proxyPort", "${it.port}") }
        ShadowStatFs.registerStats("/", 100, 100, 100)
        // frames come as the clock moves, so that the waits end on a screen with an endless animation (the entry's error dialog)
        ShadowChoreographer.setPaused(true)
        val playback = Robolectric.buildActivity(PlaybackActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), PlaybackActivity::class.java)
            .putExtra("room_id", "51").putExtra("keshi_id", "s-1").putExtra("keci_id", "k-2")).setup().get()
        val room = { playback.supportFragmentManager.findFragmentById(R.id.container) }
        awaitShown { room() is StudentPlaybackFragment }
        // while the room is entered, the screen's loading page shows its words
        val tip = playback.findViewById<TextView>(R.id.playback_load_tip)
        assertTrue(tip.isShown)
        // once it is entered, the player plays from the start: the mask's seek bar moves on, and the loading page's words or an error no longer show
        val seekBar = playback.findViewById<TagSeekBar>(R.id.tagSeekBar)
        awaitShown { seekBar.progress > 0 }
        assertFalse(tip.isShown)
        assertNull(room()!!.childFragmentManager.findFragmentByTag("playback_enter_error") ?: playback.supportFragmentManager.findFragmentByTag("error_dialog"))
        // and the courseware area shows the page of the recorded state: the page's picture in its view, the loading words gone
        val page = playback.findViewById<ImageView>(R.id.keynote_image)
        val loading = playback.findViewById<TextView>(R.id.keynote_load_tip)
        awaitShown { page.isShown && page.drawable != null && !loading.isShown }
        // the speed button's third step plays on at 2x: the rest of the recording (20 s, its teacher video's play info) takes
        // half its time, then it is complete and the clock is back at 0:00 (before, it ran on past the length)
        val speed = playback.findViewById<TextView>(R.id.playSpeedTv)
        repeat(3) { speed.performClick() }
        assertEquals("2.0x", speed.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((20_000L - seekBar.progress) / 2 + 500))
        assertEquals("0:00", playback.findViewById<TextView>(R.id.progressTv).text.toString())
    }
}
