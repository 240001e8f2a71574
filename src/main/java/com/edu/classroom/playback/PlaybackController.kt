package com.edu.classroom.playback

import com.edu.classroom.playback.model.Playback
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The older playback screen's controller: it loads the playback from a start position, hands it to
 * the listeners registered on it (the screen's components through addPlaybackListener), and plays,
 * pauses, seeks and sets the speed for them.
 */
interface PlaybackController : PlaybackListenerRegistry {
    fun addPlaybackListener(listener: PlaybackListener)
    fun prepare(startTimeMs: Long): Single<Playback>
    fun play()
    fun pause()
    fun setSpeed(speed: Float)
    fun seekTo(position: Int): Completable
    fun seekToFirstInactiveQuizEnd(): Completable
    fun getLeastInactiveStatusMessage(): Completable
    /** The time (ms) from the playback's position until a state turns the class game off. */
    fun getLeastGameOffState(): Single<Int>
    fun release()
}
