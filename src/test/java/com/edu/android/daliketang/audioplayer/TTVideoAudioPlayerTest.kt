/*
 * Each test builds a player under the key "test", gives the recording's path a length of 2000 ms
 * through the metadata shadow, and records every listener callback as a string in the order heard.
 * Time moves only through idle, which advances the main looper's clock, so the order of prepare,
 * play, idle and pause decides what the listener hears. The first test takes one recording from
 * its start to its end and then prepares it under a new key. The second checks that preparing the
 * same key and path twice raises no error and still lets it play.
 */
package com.edu.android.daliketang.audioplayer

import android.media.MediaMetadataRetriever
import android.os.Looper
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.ss.ttvideoengine.TTVideoEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.time.Duration

/**
 * Play an audio: the shared audio player plays a local recording through the video engine; the page's
 * listener hears it start, its progress in percent of the length, a pause and the end, and a new key lets the old
 * listener go.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class TTVideoAudioPlayerTest {

    @Test
    fun playsPausesAndEndsALocalRecording() {
        val path = "/sdcard/answer.m4a"
        // The percentages are taken of this 2000 ms length, so 500 ms played reads as 25.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        val heard = mutableListOf<String>()
        val player = TTVideoAudioPlayer("test")
        val listener = object : UniAudioPlayer.PlayerListener() {
            override fun onPrepared(engine: TTVideoEngine) { heard += "prepared" }
            override fun onPlayStarted(engine: TTVideoEngine) { heard += "started" }
            override fun onPlayPaused(engine: TTVideoEngine) { heard += "paused" }
            override fun onProgress(progress: Int) { heard += "progress $progress" }
            override fun onCompletion(engine: TTVideoEngine) { heard += "completed" }
            override fun onRelease() { heard += "released" }
        }
        player.prepare("answer", path, 3, listener = listener)

        player.play()
        idle(500)
        // the ticker runs on real time: a tick that lands before the clock has moved reads 0 and is left aside
        var waits = 0
        // This waits at most 250 × 20 ms, about 5 s of real time, for a tick other than 0.
        while (heard.none { it.startsWith("progress") && it != "progress 0" } && waits++ < 250) {
            Thread.sleep(20)
            idle(0)
        }
        player.pause()
        idle(0)
        // distinct folds repeated ticks of the same value into one entry, so the minus then
        // removes the single "progress 0" that is left.
        assertEquals(listOf("prepared", "started", "progress 25", "paused"), heard.distinct() - "progress 0")

        heard.clear()
        player.play()
        // The 500 ms already played plus these 1600 ms pass the 2000 ms length, so the end is
        // heard.
        idle(1600)
        assertEquals(listOf("started", "completed"), heard.filterNot { it.startsWith("progress") })
        assertEquals(0, player.getDuration())

        player.prepare("other", path, 3, listener = listener)
        assertEquals("released", heard.last())
    }

    @Test
    fun preparingTheSameRecordingTwicePlaysIt() {
        val path = "/sdcard/answer.m4a"
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        val heard = mutableListOf<String>()
        val player = TTVideoAudioPlayer("test")
        val listener = object : UniAudioPlayer.PlayerListener() {
            override fun onPlayStarted(engine: TTVideoEngine) { heard += "started" }
            override fun onError(error: com.ss.ttvideoengine.utils.Error) { heard += "error" }
        }
        player.prepare("answer", path, 3, listener = listener)
        player.prepare("answer", path, 3, listener = listener)

        player.play()
        idle(500)
        assertEquals(listOf("started"), heard)
        player.release()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
