/*
 * Defines how a set of teacher, student and equipment videos is started from a position and then
 * controlled: speed, seeking, pausing, muting and release.
 */
package com.edu.classroom.playback

import io.reactivex.Completable

interface SyncVideoManager : PlaybackListenerRegistry {
    fun startPlayback(
        teacher: VideoInfo2,
        students: List<VideoInfo2>,
        equips: List<VideoInfo2>,
        pos: Int
    ): Completable?

    fun setSpeed(speed: Float)

    fun getSpeed(): Float

    fun seekTo(pos: Int)

    fun play(videoInfo: VideoInfo2, pos: Int)

    fun pause()

    fun stop()

    fun release()
    fun setMuted(muted: Boolean)

}
