package com.edu.android.daliketang.videohomework.widget

import android.widget.SeekBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.edu.android.daliketang.exam.video_homework.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Video homework: the player and edit screens' seek bar shows a video's length and the time played in
 * minutes and seconds, and moves to the played share of the video.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerSeekBarTest {

    @Test
    fun showsLengthAndPlayedTimeAndMovesWithPlayback() {
        val bar = VideoPlayerSeekBar(ApplicationProvider.getApplicationContext())

        bar.setVideoMaxDuration(90_999)
        bar.setVideoCurrentTime(45_000)

        assertEquals("01:30", bar.findViewById<TextView>(R.id.TotalPlayTime).text.toString())
        assertEquals("00:45", bar.findViewById<TextView>(R.id.currentPlayTime).text.toString())
        assertEquals(49, bar.findViewById<SeekBar>(R.id.seekbar).progress)
    }
}
