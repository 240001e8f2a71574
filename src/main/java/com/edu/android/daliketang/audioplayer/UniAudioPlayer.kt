package com.edu.android.daliketang.audioplayer

import androidx.annotation.IntDef
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error

/**
 * One audio player for the pages that play a question's, a comment's or a material's audio.
 * TTVideoAudioPlayer plays it through the video engine; the listener hears the engine's events.
 */
interface UniAudioPlayer {

    /** 1: a URL (cdnPrefix + audio) through the data loader, 2: a video id, 3: a local path. */
    @IntDef(1, 2, 3)
    @Retention(AnnotationRetention.SOURCE)
    annotation class AudioType

    fun prepare(
        key: String,
        audio: String,
        @AudioType audioType: Int = 1,
        cdnPrefix: String = "",
        listener: PlayerListener
    )

    fun play()

    fun pause()

    fun stop()

    fun release()

    fun seekTo(percent: Int)

    fun setVolume(volume: Int)

    fun getDuration(): Int

    fun getCurrentPosition(): Int

    fun isPlaying(): Boolean

    fun getBufferedPercent(): Int

    fun isPrepared(): Boolean

    fun getErrorCode(): Int

    fun getStatus(): Int

    /**
     * Every event has an empty body, so a page overrides only the ones it shows. A change of the
     * engine's playback state to playing (1) or paused (2) is also told as onPlayStarted or
     * onPlayPaused.
     */
    abstract class PlayerListener {
        open fun onPrepare(engine: TTVideoEngine) {}

        open fun onPrepared(engine: TTVideoEngine) {}

        open fun onPlaybackStateChanged(engine: TTVideoEngine, playbackState: Int) {
            when (playbackState) {
                TTVideoEngine.PLAYBACK_STATE_PLAYING -> onPlayStarted(engine)
                TTVideoEngine.PLAYBACK_STATE_PAUSED -> onPlayPaused(engine)
            }
        }

        open fun onPlayStarted(engine: TTVideoEngine) {}

        open fun onPlayPaused(engine: TTVideoEngine) {}

        /** The played part in percent of the duration. */
        open fun onProgress(progress: Int) {}

        open fun onCompletion(engine: TTVideoEngine) {}

        open fun onError(error: Error) {}

        /** The player let this listener go (released, or prepared for another key or listener). */
        open fun onRelease() {}
    }
}

/** 0: success, 1: failure. */
@IntDef(0, 1)
@Retention(AnnotationRetention.SOURCE)
annotation class AudioMonitorStatus

/** 0: playing, 1: releasing the engine, 2: preloading. */
@IntDef(0, 1, 2)
@Retention(AnnotationRetention.SOURCE)
annotation class AudioMonitorErrorType
