/*
 * Captures PCM audio from an AudioRecord on a background executor and publishes each filled pooled
 * buffer through one PublishSubject. Two lazily built, shared pipelines hang off that subject: one
 * turns each buffer into an RMS volume value, and the other regroups the bytes into 256-sample
 * frames for the FFT analyzer. Reading audioRecord is what sets bufferSize, so start must run
 * before the buffer pool is used. pause and the read loop share the instance lock, and release
 * completes the subject.
 */
package com.edu.classroom.base.record

import android.media.AudioRecord
import audio.spectrum.fft.core.FftAnalyzer
import com.edu.classroom.base.record.AudioBufferPool.AudioBuffer
import io.reactivex.Observable
import io.reactivex.observables.ConnectableObservable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import kotlin.properties.Delegates

class AudioRecorderImpl(val audioSource: Int, val sampleRate: Int, val channelConfig: Int, val audioFormat: Int, private val ioDispatcher: Executor) : AudioRecorder {
    @Volatile
    private var recording: Boolean = false
    @Volatile
    private var initialized: Boolean = false
    /**
     * Set only when audioRecord is first accessed; reading it earlier throws, so bufferPool must
     * not be created before then.
     */
    private var bufferSize: Int by Delegates.notNull()

    private val bufferPool: AudioBufferPool by lazy {
        AudioBufferPool(bufferSize, BUFFER_POOL_ALLOC_STEP)
    }

    private val bufferPublisher by lazy { PublishSubject.create<AudioBuffer>() }

    private val fftAnalyzer: FftAnalyzer by lazy {
        FftAnalyzer(FFT_BUFFER_SIZE)
    }

    private val volume: ConnectableObservable<Double> by lazy {
        bufferPublisher
                .observeOn(Schedulers.computation())
                .map { it.computeRms() }
                .publish()
    }

    private val wave: ConnectableObservable<DoubleArray> by lazy {
        // Bytes from consecutive buffers form one stream, which is paired into 16-bit samples and
        // cut into frames of 256, or 512 bytes per frame. The filters drop an incomplete pair or
        // frame flushed on completion, and throttleLast keeps at most one frame per 80 ms.
        bufferPublisher
                .observeOn(Schedulers.computation())
                .concatMap { it.toByteStream() }
                .buffer(2)
                .filter { it.isPair() }
                .map { it.bytesToShort() }
                .buffer(FFT_BUFFER_SIZE)
                .filter { it.isFrameFull() }
                .throttleLast(80L, TimeUnit.MILLISECONDS)
                .map { it.normalizeSamples() }
                .publish()
    }

    private val audioRecord: AudioRecord by lazy {
        // Set before construction so that release knows the lazy record exists and may be stopped
        // and released.
        initialized = true
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize)
    }

    override fun start() {
        // The early return inside the inline runCatching leaves start itself, so a second call
        // while recording does not launch another read loop.
        runCatching {
            if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                return
            }
            audioRecord.startRecording()
            recording = true
            startReadLoop()
        }.onFailure {
            // Failures reach subscribers as an error only if the subject has not already
            // terminated.
            if (!bufferPublisher.hasComplete() && !bufferPublisher.hasThrowable()) {
                bufferPublisher.onError(it)
            }
        }
    }

    private fun startReadLoop() {
        ioDispatcher.execute {
            while (recording) {
                val buffer = bufferPool.acquire()
                // pause stops the record under the same lock, so a read never overlaps stop;
                // re-checking recording here keeps the loop from reading after pause.
                val size = synchronized(this@AudioRecorderImpl) {
                    if (!recording) {
                        buffer.release()
                        return@execute
                    }
                    audioRecord.read(buffer.data, 0, buffer.data.size)
                }
                when {
                    size > 0 -> {
                        // The buffer now belongs to subscribers and is not released here;
                        // releaseBuffers returns all buffers to the pool.
                        buffer.size = size
                        bufferPublisher.onNext(buffer)
                    }
                    size != 0 -> {
                        // any negative result is a read error and ends the loop
                        bufferPublisher.onError(AudioRecordException(size))
                        buffer.release()
                        return@execute
                    }
                    else -> {
                        buffer.release()
                    }
                }
            }
        }
    }

    override fun pause() {
        if (!recording)
            return

        recording = false
        synchronized(this) {
            audioRecord.stop()
        }
    }

    // A stopped recorder is not started again, so stopping releases it.
    override fun stop() = release()

    override fun release() {
        recording = false
        // Skips teardown when audioRecord was never created, since touching the lazy property
        // would create it.
        if(!initialized)
            return

        runCatching {
            if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop()
            }
            if (!bufferPublisher.hasComplete()) bufferPublisher.onComplete()
            audioRecord.release()
        }
        initialized = false
    }

    override fun isRecording(): Boolean {
        return recording
    }

    override fun getBuffers(): Observable<AudioBuffer> {
        return bufferPublisher
    }

    override fun getVolume(): Observable<Double> {
        // Connects the shared volume pipeline when its first subscriber arrives.
        return volume.autoConnect()
    }

    override fun getSpectrum(): Observable<DoubleArray> {
        return wave.autoConnect()
    }

    override fun releaseBuffers() {
        bufferPool.releaseAll()
    }

    companion object {
        private const val BUFFER_POOL_ALLOC_STEP = 64
        private const val FFT_BUFFER_SIZE = 256
    }

    // root mean square of the 16-bit samples held in the buffer
    private fun AudioBuffer.computeRms(): Double {
        var v = 0.0
        // Steps over byte pairs. For example, a size of 4 holding the samples 3 and 4 gives
        // sqrt((9 + 16) / 2), about 3.54.
        for (i in 0 until this.size step 2) {
            val shortValue = ByteConverter.toShort(this.data[i], this.data[i + 1]).toDouble()
            v += shortValue * shortValue
        }
        return sqrt(1 * v / (this.size / 2))
    }

    private fun AudioBuffer.toByteStream() = Observable.fromIterable(this.data.take(this.size))
    private fun List<Byte>.isPair() = this.size == 2
    private fun List<Byte>.bytesToShort() = ByteConverter.toShort(this[0], this[1])
    private fun List<Short>.isFrameFull() = this.size == FFT_BUFFER_SIZE

    // scales the samples to [-1, 1] and passes them to the analyzer
    private fun List<Short>.normalizeSamples(): DoubleArray {
        return DoubleArray(this.size) {
            1 * this[it] / Short.MAX_VALUE.toDouble()
        }.also {
            // The analyzer receives the same array that is emitted downstream.
            fftAnalyzer.analyze(it)
        }
    }
}
