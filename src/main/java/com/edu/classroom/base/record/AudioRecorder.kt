/*
 * Contract for a recorder that is started, paused and stopped, and streams pooled audio buffers,
 * volume and spectrum as Rx observables.
 */
package com.edu.classroom.base.record

import io.reactivex.Observable

interface AudioRecorder {
    fun start()

    fun pause()

    fun stop()

    fun getBuffers(): Observable<AudioBufferPool.AudioBuffer>

    fun getVolume(): Observable<Double>

    fun getSpectrum(): Observable<DoubleArray>

    fun isRecording(): Boolean

    fun release()

    fun releaseBuffers()
}
