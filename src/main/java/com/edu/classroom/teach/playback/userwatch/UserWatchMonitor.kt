/*
 * Tracks which stretches of a playback the user actually watches and reports them in batches.
 * recordPosition opens or extends a current WatchSegment, and flushSegments closes it into a
 * pending list. A timer every `interval` ms, and each pause or stop, hands the pending batch to
 * one Rx chain built by submitSegments. That chain turns each batch into report entries and sends
 * them. The server's reply can change `interval`, which rebuilds the chain. Segment state is
 * touched on the main thread, and reporting runs on the io scheduler.
 */
package com.edu.classroom.teach.playback.userwatch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.log.EventLogger
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.teach.entity.RoomStatus
import com.edu.classroom.teach.entity.RoomStatus.UserWatchInfo
import com.edu.classroom.teach.entity.WatchReportEntry
import com.edu.classroom.teach.provider.ReportRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONObject

class UserWatchMonitor @Inject constructor(@Named private val keshiId: String) :
    LifecycleObserver, PlaybackListener {

    val tag = "UserWatchMonitor"
    var started = false
        private set
    private var disposable: Disposable? = null
    /**
     * Polling period in milliseconds; it is also the value compared against the server's reply to
     * decide whether to restart polling.
     */
    var interval = 30 * 1000L
    lateinit var roomId: String
    private var segmentSubject: PublishSubject<List<WatchSegment>>? = null

    private fun createSegmentSubject(): PublishSubject<List<WatchSegment>> {
        return PublishSubject.create()
    }

    private fun createIntervalObservable(): Observable<List<WatchSegment>> {
        // Ticks are skipped while not started. Flushing runs on the main thread, where the segment
        // state is updated, and empty batches never reach the network.
        return Observable.interval(interval, interval, TimeUnit.MILLISECONDS)
            .filter { started }
            .observeOn(AndroidSchedulers.mainThread())
            .map<List<WatchSegment>> { flushSegments(true) }
            .observeOn(Schedulers.io())
            .filter { it.isNotEmpty() }
    }

    private fun createMergedObservable(): Observable<List<WatchSegment>> {
        val intervalObservable = createIntervalObservable()
        val subject = createSegmentSubject().also {
            // Each rebuild replaces the subject, so pause and stop pushes always go to the current
            // chain.
            segmentSubject = it
        }
        return Observable.merge(
            intervalObservable,
            subject.filter { it.isNotEmpty() }
        )
    }

    private fun submitSegments() {
        // Disposing first keeps only one timer and one subscription alive after an interval
        // change.
        disposable?.takeIf { !it.isDisposed }?.dispose()
        disposable = createMergedObservable()
            .observeOn(Schedulers.io())
            .filter { ::roomId.isInitialized }
            .flatMapSingle { segments ->
                val entries = mutableListOf<WatchReportEntry>().also { entries ->
                    segments.forEach { segment ->
                        val entry = WatchReportEntry().apply {
                            category = "playback"
                            count = 1
                            timestamp = System.currentTimeMillis()
                            val watchData = JSONObject().apply {
                                put("event", "polling")
                                put("keshi_id", keshiId)
                                put("room_id", roomId)
                                put("stay_duration", segment.stayDuration)
                                val videoDuration = JSONObject(
                                    mapOf(
                                        "start_pos" to segment.startPos,
                                        "end_pos" to segment.endPos,
                                        "duration" to segment.endPos - segment.startPos
                                    )
                                )
                                put("video_duration", videoDuration)
                            }
                            data = watchData.toString()
                        }
                        entries.add(entry)
                    }
                }

                // On failure, log the error code and fall back to the default polling interval
                ReportRepository.getInstance().report(entries).onErrorReturn {
                    // Non-API failures are logged under a fixed code instead of a server error
                    // number.
                    val errNo = if (it is ApiServerException) it.errNo else -900087
                    EventLogger.logEvent(
                        "playback",
                        "sendUserWatch",
                        JSONObject(mapOf("sendUserWatchState" to errNo)),
                        null,
                        null,
                        null
                    )
                    // The fallback status carries a 30-second interval, so a failure while polling
                    // at another rate resets polling to 30 seconds.
                    RoomStatus().apply {
                        userWatch = UserWatchInfo().apply {
                            interval = 30 * 1000L
                        }
                    }
                }
            }
            .map { it.userWatch }
            .startWith(UserWatchInfo().apply { interval = this@UserWatchMonitor.interval })
            .subscribe {
                Logger.d(tag, "submit success")

                // Restart polling when the server reports a different interval
                if (it.interval != interval) {
                    // For example, a reply of 60000 while polling at 30000 rebuilds the chain with
                    // 60-second ticks.
                    interval = it.interval
                    submitSegments()
                }
            }
    }

    fun onPlayerPause() {
        Logger.d(tag, "player onPause")
        segmentSubject?.onNext(flushSegments(true))
    }

    private var seeking = false

    private val pendingSegments = ArrayList<WatchSegment>()
    private var currentSegment: WatchSegment? = null
    /**
     * A segment is kept only if its endPos is above zero. With copy set, the caller gets a
     * snapshot and the pending list is emptied; without it, segments stay pending for the next
     * copying flush.
     */
    private fun flushSegments(copy: Boolean): MutableList<WatchSegment> {
        currentSegment?.apply {
            if (!isClosed()) {
                close()
            }
            if (endPos > 0) {
                pendingSegments.add(this)
            }
        }
        currentSegment = null

        return if (copy) {
            pendingSegments.toMutableList().also {
                pendingSegments.clear()
            }
        } else {
            pendingSegments
        }
    }

    override fun onPlaybackLoaded(playback: Playback): Completable {
        roomId = playback.roomId
        return Completable.complete()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Logger.d(tag, "onStart")
        started = true
        submitSegments()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        Logger.d(tag, "onStop")
        started = false
        segmentSubject?.onNext(flushSegments(true))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Logger.d(tag, "onDestroy")
        disposable?.takeIf { !it.isDisposed }?.dispose()
    }

    fun recordPosition(position: Int, finish: Boolean) {
        // A zero position is ignored unless it marks the finish.
        if (position == 0 && !finish) {
            return
        }
        // Positions are recorded only while started and not seeking. Each one extends the open
        // segment's endPos, or opens a new segment at that position.
        if (!seeking && !finish && started) {
            val segment = currentSegment
            if (segment != null) {
                segment.endPos = position
            } else {
                currentSegment = WatchSegment(position, NtpClock.now())
            }
        }

        if (started && finish && currentSegment != null) {
            // On finish, the segment is closed into the pending list and is sent by the next timer
            // tick, pause or stop.
            flushSegments(false)
        }
    }

    fun onSeekStart() {
        Logger.d(tag, "onStartTrackingTouch")
        seeking = true
        // Closing the segment before the seek means the position jump is never counted as watched
        // time.
        if (currentSegment != null) {
            flushSegments(false)
        }
    }

    fun onSeekStop() {
        Logger.d(tag, "onStopTrackingTouch")
        seeking = false
    }
}
