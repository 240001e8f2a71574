/*
 * Defines the player contract that screens drive: configure a source, start time, surface and
 * scaling, call prepare, then use the transport controls while reading Rx streams for position,
 * play state, errors, completion, buffering and readiness.
 */
package com.edu.android.common.player

import android.view.Surface
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.DataSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

interface Player {

    fun setVideoId(vId: String)

    fun setDataSource(source: DataSource)

    fun setStartTime(startTime: Int)

    /**
     * The returned Completable reports when preparation has finished or has failed.
     */
    fun prepare(): Completable

    fun play()

    fun pause()

    fun stop()

    fun release()

    fun seekTo2(targetPosition: Int): Completable

    fun setSurface(newSurface: Surface)

    fun setScalingMode(mode: ScalingMode)

    fun observePosition(period: Long, unit: TimeUnit): Observable<Int>

    fun getDuration(): Int

    fun observePlayState(): Observable<Boolean>

    fun observeErrors(): Observable<RxPlayerException>

    /**
     * Hands out a mutable subject rather than a plain Observable, so holders can also push values
     * into it.
     */
    fun getReadySubject(): PublishSubject<Boolean>

    fun observeCompletion(): Observable<Unit>

    fun observeBufferingState(): Observable<Boolean>

    fun observeBufferPercent(): Observable<Int>

    fun isPlaying(): Boolean

    fun setVolume(left: Float, right: Float)

    fun setPlaybackParams(speedParam: PlaybackParams)
}
