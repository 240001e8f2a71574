/*
 * Builds one process-wide list of watched segments, each holding a start position, an end position
 * and elapsed milliseconds, from play-state changes, progress and buffer callbacks and horizontal
 * flings, and uploads them through QualityClassRepository. startSession clears the list and sends
 * an opening upload; on a successful reply, SessionStartObserver sets reportInterval and starts a
 * timer whose ReportTicker calls uploadRecords each period. uploadRecords closes the open segment
 * and sends a snapshot, and UploadObserver removes the sent records on success. resumeSession
 * flushes pending records and then restarts the session, while endSession closes the last segment,
 * sends everything and stops the timer. All fields are shared by the listeners and observers, and
 * positions fall back to their previous values while no PositionProvider is set.
 */
package com.edu.android.daliketang.mycourse.watchtrack

import android.os.SystemClock
import com.edu.android.common.rxjava.ioToMainObservable
import com.edu.android.common.rxjava.ioToMainSingle
import com.edu.android.daliketang.mycourse.repository.QualityClassRepository
import com.edu.android.daliketang.mycourse.repository.model.WatchData
import com.edu.android.daliketang.mycourse.repository.model.WatchDataResponse
import com.edu.android.daliketang.videoplayer.callback.GestureListener
import com.edu.android.daliketang.videoplayer.callback.ValueListener
import com.edu.android.daliketang.videoplayer.entity.PlayState
import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.atan

object WatchTracker {
    /**
     * Start of the open segment; each close moves it to the end position so consecutive segments
     * chain.
     */
    var startPosition = 0
    private var endPosition = 0
    private var timer: Disposable? = null
    private var playState: PlayState? = null
    /**
     * Duration of a segment is elapsedRealtime minus this value, in milliseconds, truncated to
     * Int.
     */
    private var segmentStartTime = SystemClock.elapsedRealtime()
    /**
     * Set by startSession so the next PLAYING state keeps the position passed to the session
     * instead of reading the provider.
     */
    private var resumePending = false
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Position captured when a scroll begins; a fling closes the segment here, before the seek
     * takes effect.
     */
    private var seekPosition = 0

    private var positionProvider: PositionProvider? = null
    /**
     * In seconds; replaced by the server value when that value is positive.
     */
    var reportInterval = 15L
    /**
     * Segments not yet confirmed by a successful upload.
     */
    val watchRecords: MutableList<WatchData> = ArrayList()

    val playStateListener = object : ValueListener {
        // Ignores the parameter and reads the provider instead. Example: start 10000, provider
        // 12000, 2000 ms since the segment opened gives WatchData(10000, 12000, 2000), and the
        // next segment starts at 12000.
        override fun onProgressChanged(position: Int) {
            if (playState != PlayState.PLAYING) return
            endPosition = positionProvider?.getPosition() ?: endPosition
            val duration = (SystemClock.elapsedRealtime() - segmentStartTime).toInt()
            watchRecords.add(WatchData(startPosition, endPosition, duration))
            startPosition = endPosition
            segmentStartTime = SystemClock.elapsedRealtime()
        }

        // Moves both positions to the buffer value, so the jump itself produces no segment; while
        // playing, it also restarts segment timing.
        override fun onBufferChanged(buffer: Int) {
            when (playState) {
                PlayState.PAUSE -> {
                    endPosition = buffer
                    startPosition = endPosition
                }
                PlayState.PLAYING -> {
                    endPosition = buffer
                    startPosition = endPosition
                    segmentStartTime = SystemClock.elapsedRealtime()
                }
                else -> {}
            }
        }
    }

    /**
     * PAUSE closes the segment but leaves segmentStartTime alone; the next PLAYING resets it.
     */
    fun setPlayState(state: PlayState) {
        playState = state
        when (playState) {
            PlayState.PLAYING -> {
                if (!resumePending) startPosition = positionProvider?.getPosition() ?: startPosition
                resumePending = false
                segmentStartTime = SystemClock.elapsedRealtime()
            }
            PlayState.PAUSE -> {
                endPosition = positionProvider?.getPosition() ?: endPosition
                val duration = (SystemClock.elapsedRealtime() - segmentStartTime).toInt()
                watchRecords.add(WatchData(startPosition, endPosition, duration))
                startPosition = endPosition
            }
            else -> {}
        }
    }

    /**
     * Leaves the timer, segmentStartTime and play state untouched.
     */
    fun reset() {
        endPosition = 0
        startPosition = 0
        watchRecords.clear()
    }

    private fun clearAndStop() {
        watchRecords.clear()
        timer?.let {
            if (!it.isDisposed) it.dispose()
        }
    }

    fun setPositionProvider(provider: PositionProvider?) {
        positionProvider = provider
    }

    /**
     * The reporting timer starts only after this opening upload succeeds.
     */
    fun startSession(bankeId: String, keciId: String, keshiId: String, position: Int) {
        watchRecords.clear()
        resumePending = true
        startPosition = position
        QualityClassRepository.uploadWatchData2(
            1, bankeId, keciId, keshiId,
            listOf(WatchData(startPosition, position, 0))
        ).ioToMainSingle().subscribe(SessionStartObserver(bankeId, keciId, keshiId))
    }

    fun resumeSession(bankeId: String, keciId: String, keshiId: String, position: Int) {
        // Nothing to flush, so the session starts directly.
        if (watchRecords.isNullOrEmpty()) {
            startSession(bankeId, keciId, keshiId, position)
            return
        }
        QualityClassRepository.uploadWatchData2(3, bankeId, keciId, keshiId, watchRecords)
            .ioToMainSingle()
            .subscribe(ResumeObserver(bankeId, keciId, keshiId, position))
    }

    fun endSession(bankeId: String, keciId: String, keshiId: String) {
        endPosition = positionProvider?.getPosition() ?: endPosition
        // 位置跨度超过一个上报周期加 3 秒时，按未观看处理
        if (abs(endPosition - startPosition) > reportInterval * 1000 + 3000) {
            endPosition = startPosition
        }
        // An empty segment carries zero duration.
        val duration = if (endPosition != startPosition) {
            (SystemClock.elapsedRealtime() - segmentStartTime).toInt()
        } else {
            0
        }
        watchRecords.add(WatchData(startPosition, endPosition, duration))
        startPosition = endPosition
        QualityClassRepository.uploadWatchData2(3, bankeId, keciId, keshiId, watchRecords)
            .ioToMainSingle()
            .subscribe(SessionEndObserver())
    }

    val touchListener = object : GestureListener {
        override fun onScroll(x: Float, y: Float) {
            touchStartX = x
            touchStartY = y
            seekPosition = positionProvider?.getPosition() ?: seekPosition
        }

        override fun onFling(x: Float, y: Float) {
            val diffY = y - touchStartY
            val diffX = x - touchStartX
            val angle = atan((abs(diffY) / abs(diffX)).toDouble())
            // 纵向为主的滑动不影响观看记录
            if (abs(diffY) > abs(diffX) && angle < Math.PI / 2) return
            // While paused, a seek moves both positions, so no segment is recorded for it.
            if (playState == PlayState.PAUSE) {
                startPosition = positionProvider?.getPosition() ?: startPosition
                endPosition = positionProvider?.getPosition() ?: endPosition
                return
            }
            if (playState != PlayState.PLAYING) return
            if (abs(diffX) < 0.5) return
            val duration = (SystemClock.elapsedRealtime() - segmentStartTime).toInt()
            // The new segment starts at the position after the seek.
            watchRecords.add(WatchData(startPosition, seekPosition, duration))
            startPosition = positionProvider?.getPosition() ?: startPosition
            segmentStartTime = SystemClock.elapsedRealtime()
        }
    }

    private fun startReporting(bankeId: String, keciId: String, keshiId: String) {
        // Disposes any earlier timer so only one reporting loop runs.
        timer?.let {
            if (!it.isDisposed) it.dispose()
        }
        // The first tick arrives after one full interval, not immediately.
        timer = Observable.interval(reportInterval, TimeUnit.SECONDS)
            .ioToMainObservable()
            .subscribe(ReportTicker(bankeId, keciId, keshiId))
    }

    private fun uploadRecords(bankeId: String, keciId: String, keshiId: String) {
        // When not playing, endPosition keeps its last value, so a paused span yields start equal
        // to end and zero duration.
        if (playState == PlayState.PLAYING) {
            endPosition = positionProvider?.getPosition() ?: endPosition
        }
        val duration = if (endPosition != startPosition) {
            (SystemClock.elapsedRealtime() - segmentStartTime).toInt()
        } else {
            0
        }
        watchRecords.add(WatchData(startPosition, endPosition, duration))
        segmentStartTime = SystemClock.elapsedRealtime()
        startPosition = endPosition
        // Snapshot so records added during the request are not removed when it succeeds.
        val sent = ArrayList(watchRecords)
        QualityClassRepository.uploadWatchData2(2, bankeId, keciId, keshiId, sent)
            .ioToMainSingle()
            .subscribe(UploadObserver(sent))
    }

    /**
     * If the reply fails or is unsuccessful, no timer is started.
     */
    class SessionStartObserver(
        private val bankeId: String,
        private val keciId: String,
        private val keshiId: String
    ) : SingleObserver<WatchDataResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(response: WatchDataResponse) {
            if (response.isSuccess) {
                reportInterval = if (response.interval > 0) response.interval else 15L
                startReporting(bankeId, keciId, keshiId)
            }
        }
        override fun onError(e: Throwable) { e.printStackTrace() }
    }

    /**
     * Restarts on any reply without checking isSuccess; on error the pending records are kept.
     */
    class ResumeObserver(
        private val bankeId: String,
        private val keciId: String,
        private val keshiId: String,
        private val position: Int
    ) : SingleObserver<WatchDataResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(response: WatchDataResponse) {
            // Stops the old timer before startSession, whose opening upload can start a new one.
            clearAndStop()
            startSession(bankeId, keciId, keshiId, position)
        }
        override fun onError(e: Throwable) { e.printStackTrace() }
    }

    class SessionEndObserver : SingleObserver<WatchDataResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(response: WatchDataResponse) { clearAndStop() }
        /**
         * Records are kept, but periodic reporting stops.
         */
        override fun onError(e: Throwable) {
            e.printStackTrace()
            timer?.let {
                if (!it.isDisposed) it.dispose()
            }
        }
    }

    class ReportTicker(
        private val bankeId: String,
        private val keciId: String,
        private val keshiId: String
    ) : Consumer<Long> {
        /**
         * The tick count is unused; each tick closes a segment and uploads.
         */
        override fun accept(tick: Long?) {
            uploadRecords(bankeId, keciId, keshiId)
        }
    }

    class UploadObserver(private val sent: List<WatchData>) : SingleObserver<WatchDataResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(response: WatchDataResponse) {
            // Compares by identity, so records equal in value but added after the snapshot stay in
            // the list.
            if (response.isSuccess) watchRecords.removeAll { r -> sent.any { it === r } }
        }
        override fun onError(e: Throwable) { e.printStackTrace() }
    }
}
