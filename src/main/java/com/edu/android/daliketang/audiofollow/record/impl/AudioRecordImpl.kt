/*
 * Captures 16-bit PCM from an Android AudioRecord on one background thread and publishes each
 * filled pooled buffer through a single PublishSubject. Three pipelines hang off that subject: an
 * RMS volume stream, 256-sample normalized frames handed to the spectrum table, and a chunk stream
 * that groups buffers by time and turns each group into WAV, Opus-encoded or raw bytes. The lazy
 * audioRecord must be built before the pool, because it assigns bufferSize, which the pool reads.
 * start launches the read loop, pause stops the recorder, and release completes the subject and
 * frees the recorder, executor and encoder; the recording flag and the lock on this keep the read
 * thread away from a stopped or released recorder.
 */
package com.edu.android.daliketang.audiofollow.record.impl

import android.media.AudioRecord
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.edu.opus.OpusEncoder
import com.edu.android.daliketang.audiofollow.AudioRecorderSetting
import com.edu.android.daliketang.audiofollow.AudioFollowLogger
import com.edu.android.daliketang.audiofollow.record.AudioBufferPool
import com.edu.android.daliketang.audiofollow.record.AudioEncodeTask
import com.edu.android.daliketang.audiofollow.record.AudioRecorder
import com.edu.android.daliketang.audiofollow.record.AudioRecordException
import com.edu.android.daliketang.audiofollow.record.BytePacker
import com.edu.android.daliketang.audiofollow.record.WavEncoder
import com.edu.android.daliketang.audiofollow.record.wave.WaveTable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.observables.ConnectableObservable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import kotlin.properties.Delegates

internal class AudioRecordImpl(val audioRecorderSetting: AudioRecorderSetting) : AudioRecorder {

    /**
     * Numbers pushed chunks starting at 1; mapChunks increments it per chunk and pause resets it.
     */
    private var sequence = 1L
    /**
     * Reading bufferSize before the audioRecord initializer assigns it throws
     * IllegalStateException.
     */
    private val bufferSizeDelegate = Delegates.notNull<Int>()
    private var bufferSize by bufferSizeDelegate

    @Volatile
    private var recording = false

    @Volatile
    private var initialized = false

    @Volatile
    private var encoderEnabled = false

    private val bufferPool: AudioBufferPool by lazy {
        AudioBufferPool(bufferSize, 64)
    }

    /**
     * One thread, so reads run strictly one after another in recording order.
     */
    private val executor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    private val bufferPublisher: PublishSubject<AudioBufferPool.AudioBuffer> by lazy {
        PublishSubject.create()
    }

    private val spectrumAnalyzer: WaveTable by lazy {
        WaveTable(256)
    }

    // 音量流
    private val volume: ConnectableObservable<Double> by lazy {
        // Root mean square over two-byte samples, e.g. samples 3 and 4 give sqrt((9 + 16) / 2) ≈
        // 3.54.
        bufferPublisher
            .observeOn(Schedulers.computation())
            .map { buffer ->
                var sum = 0.0
                for (i in 0 until buffer.getFilledBytes() step 2) {
                    val x = BytePacker.combineBytes(buffer.getData()[i], buffer.getData()[i + 1])
                    sum += x * x
                }
                sqrt(sum * 1 / (buffer.getFilledBytes() / 2))
            }
            .doOnNext {
                AudioFollowLogger.debug("volume: $it")
            }
            .publish()
    }

    // 归一化采样流
    private val frameEnergies: ConnectableObservable<DoubleArray> by lazy {
        // Pairs bytes into shorts, keeps only complete 256-sample groups, then emits at most the
        // latest group every 80 ms.
        bufferPublisher
            .observeOn(Schedulers.computation())
            .flatMap { buffer ->
                Observable.fromIterable(buffer.getData().asIterable())
            }
            .buffer(2)
            .filter { it.size == 2 }
            .map { BytePacker.combineBytes(it[0], it[1]) }  // 转为short
            .buffer(256) // 每 256 个采样一组
            .filter { it.size == 256 }
            .sample(80L, TimeUnit.MILLISECONDS) // 频谱输出帧率
            .map(::toNormalizedDoubles)
            .publish()
    }

    // ByteArray 流
    private val chunkStream: Observable<ByteArray> by lazy {
        val setting = audioRecorderSetting
        // Buffers are grouped per chunk window on the computation scheduler, then converted on the
        // io scheduler; windows with no buffers are dropped.
        bufferPublisher
            .observeOn(Schedulers.computation())
            .buffer(setting.getChunkDurationMs(), TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .filter { it.size > 0 }
            .map { chunk ->
                // 0: WAV，2: 编码器编码，其他: 直接拼接原始数据
                when (setting.getPushFormat()) {
                    0 -> {
                        WavEncoder(
                            setting.sampleRate,
                            setting.bitDepth,
                            setting.bytesPerSample,
                            chunk
                        ).toWavBytes()
                    }
                    2 -> {
                        AudioEncodeTask(chunk, encoder).encode()
                    }
                    else -> {
                        var data = byteArrayOf()
                        chunk.forEach {
                            // Copies only the filled bytes, then returns the buffer to the pool so
                            // it can be reused.
                            data += it.getData().copyOf(it.getFilledBytes())
                            it.release()
                        }
                        data
                    }
                }
            }
    }

    /**
     * First access marks the recorder initialized and sets bufferSize from the minimum size before
     * the recorder is built with it.
     */
    private val audioRecord: AudioRecord by lazy {
        initialized = true
        val setting = audioRecorderSetting
        bufferSize = AudioRecord.getMinBufferSize(
            setting.sampleRate,
            setting.bitDepth, setting.bytesPerSample
        )
        AudioRecord(
            setting.channelCount,
            setting.sampleRate,
            setting.bitDepth,
            setting.bytesPerSample,
            bufferSize
        )
    }

    private val encoder: OpusEncoder by lazy {
        // Set only when the encoder is first built, so start and release never create an encoder
        // just to reset or release it.
        encoderEnabled = true
        OpusEncoder(audioRecorderSetting.sampleRate)
    }

    override fun start() {
        // The first call here also creates the recorder through its lazy initializer.
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            ExceptionMonitor.report("call start AudioRecord is not initialized")
            return
        }

        // Already recording means a read loop is running; starting another would add a second
        // reader.
        if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
            return
        }

        // Resets only an encoder that already exists, without building one.
        if (encoderEnabled) {
            encoder.reset()
        }

        audioRecord.startRecording()
        // Set after startRecording so the loop's first check sees true.
        recording = true
        startReadLoop()
    }

    private fun startReadLoop() {
        executor.submit(Runnable {
            while (recording) {
                val buffer =
                    bufferPool.acquire()
                val readed: Int
                // Shares the lock with pause and release; the flag is checked again inside because
                // pause can clear it between the loop test and this lock.
                synchronized(this) {
                    if (!recording) {
                        buffer.release()
                        return@Runnable
                    }
                    readed = audioRecord.read(buffer.getData(), 0, buffer.getData().size)
                }

                // A positive count publishes the buffer, a negative count ends every downstream
                // stream with an error and stops the loop, and zero just returns the buffer and
                // tries again.
                if (readed > 0) {
                    buffer.setFilledBytes(readed)
                    bufferPublisher.onNext(buffer)
                } else if (readed != 0) {
                    AudioFollowLogger.warn("record error: $readed")
                    bufferPublisher.onError(AudioRecordException(readed))
                    buffer.release()
                    break
                } else {
                    AudioFollowLogger.warn("record empty")
                    buffer.release()
                }
            }
        })
    }


    override fun pause() {
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            ExceptionMonitor.report("call stop AudioRecord is not initialized")
            return
        }

        if (!recording) {
            return
        }

        // Cleared before taking the lock so the loop exits once its current read returns.
        recording = false
        synchronized(this) {
            audioRecord.stop()
        }
        sequence = 1
    }

    override fun release() {
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            ExceptionMonitor.report("call release AudioRecord is not initialized")
            return
        }

        recording = false

        if (!initialized) {
            return
        }

        synchronized(this) {
            if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop()
            }
        }

        // Completing only once lets release run again without a second terminal event.
        if (!bufferPublisher.hasComplete()) {
            bufferPublisher.onComplete()
        }
        synchronized(this) {
            audioRecord.release()
        }
        // shutdown lets a submitted loop finish but accepts no new one.
        executor.shutdown()

        if (encoderEnabled) {
            encoder.release()
        }
    }

    override fun bufferStream(): Observable<AudioBufferPool.AudioBuffer> {
        return bufferPublisher
    }

    override fun <T : Any> mapChunks(pushStream: (ByteArray, Long) -> Single<T>): Observable<T> {
        return chunkStream
            .concatMapSingle {
                // concatMapSingle waits for each push to finish before starting the next, so
                // sequence numbers reach the pushes in order.
                pushStream(it, sequence++)
            }
    }

    /**
     * autoConnect starts the shared volume pipeline when the first subscriber arrives.
     */
    override fun volumeStream(): Observable<Double> = volume.autoConnect()

    override fun release2() {
        bufferPool.garbageCollect()
    }

    private fun toNormalizedDoubles(array: List<Short>): DoubleArray {
        val ret = DoubleArray(array.size)
        array.forEachIndexed { i, v ->
            ret[i] = 1.0 * v / Short.MAX_VALUE
        }
        // The spectrum table receives every normalized frame as a side effect of this mapping.
        spectrumAnalyzer.setData(ret)
        return ret
    }
}
