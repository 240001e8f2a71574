package com.edu.android.daliketang.audiofollow.record

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Lifecycle is start, pause (start records again), then release; release2 takes back the pooled
 * buffers after a push. The streams expose captured data.
 */
interface AudioRecorder {

    fun start()

    fun pause()

    fun release()

    fun release2()

    fun<T: Any> mapChunks(block: (ByteArray, Long) -> Single<T>): Observable<T>

    fun bufferStream(): Observable< AudioBufferPool.AudioBuffer>

    fun volumeStream(): Observable<Double>
}
