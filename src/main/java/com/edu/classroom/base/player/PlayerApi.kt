/*
 * Defines the player contract used by classroom playback: a video source is given as a video id,
 * an engine DataSource or a direct URL, then the player is prepared, rendered to a Surface and
 * controlled with play, pause, seek, stop and release. State is exposed two ways, as current
 * values through plain getters and as RxJava Observables for position, playback state, errors,
 * buffering, render start, completion and seek results. addDisposable lets callers hand
 * subscriptions to the player itself.
 */
package com.edu.classroom.base.player

import android.view.Surface
import com.edu.android.common.widget.VideoDataSource

import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.DataSource
import com.ss.ttvideoengine.Resolution

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.CompletableSubject

import java.util.concurrent.TimeUnit

interface PlayerApi {
    fun prepareAsync(): Completable

    fun getPositionObservable(
        interval: Long,
        timeUnit: TimeUnit
    ): Observable<Int>

    fun setLastPosition(position: Int)

    fun setSurface(surface: Surface)

    fun setPlaybackParams(params: PlaybackParams)


    fun addDisposable(disposable: Disposable)

    fun setVideoId(vid: String)

    fun setDataSource(dataSource: DataSource)

    fun setDirectUrl(videoId: String, directUrl: String)

    fun setMute(mute: Boolean)

    /**
     * seekTo answers through its own Observable; getSeekResultObservable adds a Long to each
     * Boolean outcome.
     */
    fun seekTo(msec: Int): Observable<Boolean>

    fun play()

    fun setLooping(isLooping: Boolean)

    fun pause()

    fun stop()

    fun release()

    fun getPlaybackState(): Int

    fun getPlaybackStateObservable(): Observable<Int>

    fun getErrorObservable(): Observable<PlayerException>

    fun getBufferingObservable(): Observable<Boolean>

    fun getBufferPercentObservable(): Observable<Int>

    fun isPlaying(): Boolean

    fun getRenderStartObservable(): Observable<Boolean>

    fun getCurrentResolution2(): Resolution

    fun getCompletionObservable(): Observable<Boolean>

    fun getCurrentPlaybackTime2(): Int

    fun getLoadState(): Int

    /**
     * Exposed as a CompletableSubject rather than a Completable, so holders can both observe
     * preparation and complete or fail it.
     */
    fun getPreparedSubject(): CompletableSubject

    fun getSeekResultObservable(): Observable<Pair<Boolean, Long>>

    fun getDuration2(): Int

    fun isStarted(): Boolean

    fun isDashSource(): Boolean

    /**
     * getVideoInfoUrl never returns null: orEmpty turns a null address from the data source into
     * an empty string.
     */
    companion object {
        /**
         * Where one video's play information is fetched: the API host's play-info address for this video id, as
         * the engine's data source gives it; a preloader adds its own parameters to it.
         */
        fun getVideoInfoUrl(videoId: String?): String = VideoDataSource(videoId).apiForFetcher(null, 1).orEmpty()
    }
}
