/*
 * Records stretches of playback as watch segments and uploads them as "polling" report events.
 * onSeek opens or extends the current segment on non-user position updates and closes it when the
 * user seeks. drainSegments moves the current segment into pendingSegments and hands out a copy.
 * Uploads come from a merged source: a timer every pollIntervalMs and a subject that onPause and
 * onStop feed directly. ON_START builds the pipeline, ON_DESTROY disposes it, and a server reply
 * with a new interval rebuilds it.
 */
package com.edu.android.daliketang.teach.playback.userwatch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.Logger
import com.edu.android.common.monitor.EventReporter
import com.edu.android.common.util.TimeProvider
import com.edu.android.daliketang.playback.PlaybackListener
import com.edu.android.daliketang.playback.model.Playback
import com.edu.android.daliketang.teach.classroom.provider.ClassroomReportProvider
import com.edu.android.daliketang.teach.entity.ReportEventRequest
import com.edu.android.daliketang.teach.entity.ReportEventResponse
import com.edu.classroom.base.exception.ApiException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

class UserWatchMonitor @Inject constructor(@Named private val keshiId: String) : LifecycleObserver, PlaybackListener {
    val tag = "UserWatchMonitor"
    /**
     * Set by bindRoom; the upload pipeline checks ::roomId.isInitialized before it builds any
     * request.
     */
    lateinit var roomId: String
    private var started = false
    /**
     * True between beginSeekTouch and endSeekTouch; while set, onSeek neither opens nor extends a
     * segment.
     */
    private var touching = false
    /**
     * Defaults to 30 s and is replaced by the pollInterval from each upload response.
     */
    var pollIntervalMs = 30_000L

    /**
     * Closed segments waiting for upload; cleared only by a drain with ignorePlaying set to true.
     */
    private val pendingSegments = ArrayList<WatchSegment>()
    private var currentSegment: WatchSegment? = null
    private var pollDisposable: Disposable? = null
    /**
     * Replaced on each pipeline rebuild, so onPause and onStop always push to the latest subject.
     */
    private var segmentSubject: PublishSubject<List<WatchSegment>>? = null

    fun isStarted() = started

    override fun bindRoom(playback: Playback): Completable {
        roomId = playback.roomId
        return Completable.complete()
    }

    private fun createSegmentSubject() = PublishSubject.create<List<WatchSegment>>()

    // 每隔 pollIntervalMs 取出已记录的观看片段
    private fun createPollTimer(): Observable<List<WatchSegment>> {
        // The interval is read once here, with the initial delay equal to the period, so the first
        // tick comes one full period after start (30 s by default); a later change needs a
        // rebuild.
        return Observable.interval(pollIntervalMs, pollIntervalMs, TimeUnit.MILLISECONDS)
                .a(Predicate<Long> {
                    started
                })
                .observeOn(AndroidSchedulers.mainThread())
                .h(Function<Long, List<WatchSegment>> {
                    // Draining follows observeOn(AndroidSchedulers.mainThread()), the thread on
                    // which the lifecycle callbacks drain the same list.
                    drainSegments(true)
                })
                .a(Schedulers.io())
                .a(NonEmptyListFilter)
    }

    private fun createUploadSource(): Observable<List<WatchSegment>> {
        val subject = createSegmentSubject().also {
            segmentSubject = it
        }
        return Observable.merge(
                createPollTimer(),
                subject.a(NonEmptyListPredicate))
    }

    /**
     * Disposes the previous subscription first, so a rebuild does not leave two timers uploading.
     */
    private fun startUploadPipeline(): Unit = pollDisposable?.let {
        if (!it.isDisposed) it.dispose()
    }.let {
        pollDisposable = createUploadSource()
                .a(Schedulers.io())
                .a(Predicate<List<WatchSegment>> { ::roomId.isInitialized })
                .c(Function<List<WatchSegment>, Single<ReportEventResponse>> {
                    // Each segment becomes one ReportEventRequest, and the whole batch goes out in
                    // a single reportEvents call.
                    val reportEvents = it.map {
                        ReportEventRequest().apply {
                            tab("playback")
                            event(1)
                            logTime(System.currentTimeMillis())
                            data(JSONObject().also { jsonObj ->
                                val watchProgress = JSONObject(mapOf(// 观看进度
                                        Pair("start_pos", it.startPosition()),
                                        Pair("end_pos", it.endPosition()),
                                        Pair("duration", it.endPosition() - it.startPosition())))
                                jsonObj.put("event", "polling")  //	事件类型
                                jsonObj.put("keshi_id", keshiId)  //	客户端课时 Id
                                jsonObj.put("room_id", roomId)  //	房间 ID
                                jsonObj.put("stay_duration", it.stayDuration()) //停留时长
                                jsonObj.put("video_duration", watchProgress) //	观看进度
                            }.toString())
                        }
                    }
                    val result = ClassroomReportProvider.getInstance().reportEvents(reportEvents)
                            .c(SendUserWatchErrorConsumer)
                    result
                })
                .g()
                .subscribe(Consumer<ReportEventResponse> { response ->
                    Logger.d(tag, "submit success")
                    // If the server returns, say, 60000 while the current value is 30000, the
                    // value is stored and the pipeline is rebuilt, disposing this subscription.
                    // Segments still pending stay in pendingSegments.
                    if (response.data.pollInterval != pollIntervalMs) {
                        pollIntervalMs = response.data.pollInterval
                        startUploadPipeline()
                    }
                }, Consumer<Throwable> {
                    Logger.e(tag, "onError")
                }, Action {
                    Logger.d(tag, "onComplate")
                }, NoOpDisposableConsumer)
    }

    fun onPause() {
        Logger.d(tag, "player onPause")
        // Pushes segments at once instead of waiting for the next tick. If no pipeline has been
        // built yet, the safe call skips drainSegments, and the segments stay pending.
        segmentSubject?.onNext(drainSegments(true))
    }

    /**
     * A segment whose endPosition is still 0 is dropped. With ignorePlaying false, the live list
     * is returned and kept for a later upload; onSeek uses this only to close the segment.
     */
    private fun drainSegments(ignorePlaying: Boolean): List<WatchSegment> {
        currentSegment?.let {
            if (!it.isFinished()) it.finish()
            if (it.endPosition() > 0) pendingSegments.add(it)
        }
        currentSegment = null
        return if (ignorePlaying) {
            ArrayList(pendingSegments).also { pendingSegments.clear() }
        } else {
            pendingSegments
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Logger.d(tag, "onStart")
        // Set before building the pipeline so the timer predicate is already true.
        started = true
        startUploadPipeline()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Logger.d(tag, "onStop")
        // The subscription stays alive after stop, so this final drain can still go out through
        // the subject; disposal waits for onDestroy.
        started = false
        segmentSubject?.onNext(drainSegments(true))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Logger.d(tag, "onDestroy")
        pollDisposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }
    }

    fun onSeek(toPosition: Int, fromUser: Boolean) {
        // A position of 0 from a non-user update is ignored entirely.
        if (toPosition == 0 && !fromUser) {
            return
        }
        // 是否是用户拖动进度条
        // 判断是否需要设定开始位置
        if (!touching && !fromUser && started) {
            // WatchSegment is created with the start position and TimeProvider.now().
            if (currentSegment != null) {
                currentSegment?.updatePosition(toPosition)
            } else {
                currentSegment = WatchSegment(toPosition, TimeProvider.now())
            }
        }
        // 判断是否需要设定结束位置
        if (started && fromUser && currentSegment != null) {
            // A user seek closes the current segment and nulls it, so the jump is not counted as
            // watched. The next non-user update opens a fresh segment at the new position.
            drainSegments(false)
        }
    }

    fun beginSeekTouch() {
        Logger.d(tag, "onStartTrackingTouch")
        touching = true
    }

    fun endSeekTouch() {
        Logger.d(tag, "onStopTrackingTouch")
        touching = false
    }

    /**
     * Both predicate objects return the same result: true only for a non-empty list.
     */
    private object NonEmptyListPredicate : Predicate<List<WatchSegment>> {
        override fun test(t: List<WatchSegment>): Boolean {
            return t.isNotEmpty()
        }
    }

    private object NonEmptyListFilter : Predicate<List<WatchSegment>> {
        override fun test(t: List<WatchSegment>): Boolean = t.isNotEmpty()
    }

    private object NoOpDisposableConsumer : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
        }
    }

  // 错误上报处理
    private object SendUserWatchErrorConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            val apiException = it as? ApiException
            // An ApiException reports its own error code; any other throwable reports the fixed
            // fallback code.
            val sendUserWatchState = apiException?.errorCode() ?: -900087
            val params = JSONObject(mapOf(
                    Pair("sendUserWatchState",sendUserWatchState)
            ))
            EventReporter.report(
                    "playback",
                    "sendUserWatch",
                    params,
                    null,
                    null,
                    null
            )
        }
    }

}
