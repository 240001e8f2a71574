/*
 * Captures microphone audio and publishes a smoothed volume level on volumeLevel. startCapture
 * creates a recorder when none is active, starts it and drains its buffers on an io thread: they
 * are grouped into 20 ms windows, empty windows are dropped, the rest are concatenated and then
 * discarded, and the recorder is released when the stream ends. A one-second timer set in
 * startCapture gates the volume stream, so early readings never reach volumeLevel. stopCapture
 * pauses and stops the recorder and clears recording and warmedUp, so the next startCapture builds
 * a new recorder.
 */
package com.edu.aperture

import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.thread.ExecutorProvider
import com.edu.classroom.base.record.AudioRecorder
import com.edu.classroom.base.record.AudioRecorderFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class AudioLevelMonitor(private val dispatchers: ExecutorProvider) {

    companion object {
        private const val ONLINE_DELAY = 1000L
        private const val MIC_SAMPLE_RATE = 16000
        private const val CHANNEL_COUNT = 2
        private const val FRAME_DURATION = 20L
        private const val VOLUME_MAX = 4
    }


    /**
     * Written on the main thread with the scaled average of each group of four volume readings.
     */
    val volumeLevel: MutableLiveData<Int> = MutableLiveData()

    internal lateinit var audioRecorder: AudioRecorder
    private val audioProcessorLazy = lazy {
        AudioRecorderFactory(dispatchers)
    }

    private var uploadTask = VideoUploadTask()

    private var recording = false
    private var warmedUp = false // volume values are dropped until 1s after capture starts

    /**
     * recording is checked first so the lateinit audioRecorder is read only once a recorder has
     * been created.
     */
    val isCapturing: Boolean
        get() {
            if (!recording) {
                return false
            }
            return audioRecorder.isRecording()
        }

    fun onSpeechIdReceived(speechId: String) {

    }

    fun startCapture() {
        // isInitialized keeps the first call from reading an unset audioRecorder; a call made
        // while already recording returns early.
        if (this::audioRecorder.isInitialized) {
            if (recording && audioRecorder.isRecording()) {
                return
            }
        }
        warmedUp = false
        // After the 1000 ms delay, doFinally sets warmedUp, which opens the warmedUp filter in the
        // volume pipeline.
        Single.just(0)
                .delay(ONLINE_DELAY, TimeUnit.MILLISECONDS)
                .doFinally(Action {
                    warmedUp = true
                })
                .subscribe()
        // A recorder is built only when recording is false, which holds on the first call and
        // after stopCapture.
        if (!recording) {
            audioRecorder = createAndStartRecorder()
        }
        audioRecorder.start()
        
        // releaseRecorder is wired to both completion and doFinally; the single list produced by
        // reduce is handed to IgnoreListConsumer, and errors go to IgnoreErrorConsumer.
        val bufferObservable = audioRecorder.getBuffers()
                .observeOn(Schedulers.io())
                .buffer(FRAME_DURATION, TimeUnit.MILLISECONDS)
                .filter(NonEmptyPredicate)
                .doOnComplete { releaseRecorder() }
                .reduce(ListConcatFunction)
                .doFinally (Action {
                    releaseRecorder()
                })
                .subscribeOn(Schedulers.io())
        bufferObservable.subscribe(IgnoreListConsumer, IgnoreErrorConsumer)
    }

    fun stopCapture() {
        if (!recording) {
            return
        }
        audioRecorder.pause()
        audioRecorder.stop()
        recording = false
        warmedUp = false
    }

    private fun releaseRecorder() {
        // Release happens only while recording is true, so after stopCapture this does nothing.
        if (!recording) {
            return
        }
        audioRecorder.release()
    }

    private fun createAndStartRecorder(): AudioRecorder {
        val recorder = audioProcessor
                .createRecorder(7, MIC_SAMPLE_RATE, 16, CHANNEL_COUNT)
        recording = true
        // Example: readings 40, 60, 80 and 100 sum to 280, divided by VOLUME_MAX gives 70,
        // scaleLevel gives 3.5, and toInt publishes 3.
        recorder.getVolume()
                .filter { warmedUp }
                .observeOn(AndroidSchedulers.mainThread())
                .buffer(VOLUME_MAX)
                .map { volumes -> scaleLevel(volumes.sum() / VOLUME_MAX) }
                .subscribe { volumeLevel.value = it.toInt() }
        return recorder
    }

    private val audioProcessor: AudioRecorderFactory
        private get() = audioProcessorLazy.value
    
    /**
     * Divides by 20, so 70 becomes 3.5.
     */
    fun scaleLevel(volume: Double): Double {
        return volume / 20
    }
}
