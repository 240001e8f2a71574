/*
 * Declares the playback operations and event streams a course screen drives, implemented here by
 * CoursePlayer. A caller prepares a video id and waits on the Completable, then uses play, pause,
 * seekTo and setSpeed, and calls stop at the end.
 */
package com.edu.android.daliketang.course.player

import android.graphics.SurfaceTexture
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * 播放器控制类 ，对播放器的行为的抽象。
 */
interface PlayerController {
    /**
     * 准备播放数据，需要在此函数中 setDataSource ,prepare 等。
     */
    fun prepare(vid: String): Completable

    fun play()

    fun pause()

    fun stop()

    /**
     * Completes when the seek finishes; failures arrive through the Completable.
     */
    fun seekTo(offset: Int): Completable

    fun setSpeed(speed: Float)

    fun getStateSubject(): PublishSubject<Boolean>

    fun getProgress(): Observable<Int>

    fun getPlayState(): Observable<Boolean>

    fun getErrors(): Observable<Exception>

    fun getBufferState(): Observable<Boolean>

    fun getBufferPercent(): Observable<Int>

    fun setSurface(surfaceTexture: SurfaceTexture)

    fun setStreamType(type: Int)

    fun getCurrentPosition(): Int

    fun getCompletion(): Observable<Unit>
}
