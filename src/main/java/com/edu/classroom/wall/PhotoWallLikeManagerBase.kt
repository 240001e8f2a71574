/*
 * Counts photo wall likes locally, batches them, and shows a running total through likeCount.
 * syncLikes adds a pending like. Once startTimer runs, a one-second interval publishes the total.
 * When likes are pending, it moves them into committedLikes and sends the committed count to the
 * repository. Success resets committedLikes, so the shown total is the total plus committed plus
 * pending likes. clearLikes and release stop the timer and zero everything.
 */
package com.edu.classroom.wall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.wall.adapter.PhotoWallLikeManager
import com.edu.classroom.wall.adapter.WallLogger
import com.edu.classroom.wall.repo.PhotoWallRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject

abstract class PhotoWallLikeManagerBase(
    private val roomId: String,
    private val fsmManager: FsmEventHub
) : PhotoWallLikeManager {
    private val likeCountData = MutableLiveData<Int>()
    override val likeCount: LiveData<Int> = likeCountData
    private var totalLikes = 0
    private var committedLikes = 0
    private var pendingLikes = 0
    private var photoWallId = ""

    private val inFlightTags: MutableSet<String> by lazy { mutableSetOf<String>() }
    val disposables: CompositeDisposable = CompositeDisposable()

    @Inject
    lateinit var photoWallRepo: PhotoWallRepository

    fun setTotalLikes(count: Int) {
        totalLikes = count
    }

    fun setPhotoWallId(id: String) {
        photoWallId = id
    }


    fun sendPendingLikes() {
        // The displayed count never drops here: if 12 is shown while 10+0+1=11, nothing is posted;
        // only resetLikes and clearLikes lower it.
        if (totalLikes + committedLikes + pendingLikes < (likeCountData.value ?: 0)) {
            return
        }
        // Uses postValue because this runs on the interval's background thread.
        likeCountData.postValue(totalLikes + committedLikes + pendingLikes)
    }

    override fun resetLikes() {
        totalLikes = 0
        committedLikes = 0
        pendingLikes = 0
        likeCountData.postValue(0)
    }

    override fun syncLikes() {
        synchronized(this) {
            pendingLikes += 1
        }
    }

    private var timerRunning = false
    private var timerDisposable: Disposable? = null
    fun startTimer() {
        // Repeated open or stop-collect updates reuse the running interval instead of starting
        // another.
        if (timerRunning) {
            return
        }
        WallLogger.i("PhotoWallLikeManager.startTimerIfNecessary")
        timerRunning = true
        timerDisposable = Observable.interval(
            1000L, TimeUnit.MILLISECONDS
        ).subscribe(
            {
                sendPendingLikes()
                if (pendingLikes != 0) {
                    sendLikes()
                }
            },
            {
            }
        )
    }

    private fun stopTimer() {
        if (!timerRunning) {
            return
        }
        WallLogger.i("PhotoWallLikeManager.stopTimerIfNecessary")
        timerRunning = false
        timerDisposable?.dispose()
    }

    override fun clearLikes() {
        stopTimer()
        pendingLikes = 0
        totalLikes = 0
        committedLikes = 0
        likeCountData.value = 0
        photoWallId = ""
    }

    private fun sendLikes() {
        // skip while a like request is still in flight
        if ("clickLike" in inFlightTags) {
            return
        }
        // Pending likes fold into committedLikes under the same lock as syncLikes; for example,
        // committed 2 plus pending 3 sends 5 and leaves pending at 0.
        val likesToSend = synchronized(this) {
            committedLikes += pendingLikes
            pendingLikes = 0
            committedLikes
        }
        photoWallRepo.like(roomId, photoWallId, likesToSend)
            .applySchedulers()
            .doOnSubscribe(Consumer<Disposable> {
                inFlightTags += "clickLike"
            })
            .doFinally(Action {
                inFlightTags -= "clickLike"
            })
            .subscribeBy(disposables, {
                // After success the committed batch counts as sent; a failure keeps it, so the
                // next tick with new likes resends it together with them.
                committedLikes = 0
            }, {})
    }

    override fun release() {
        // Disposing first ends the FSM subscription and any like request before the counts are
        // zeroed.
        disposables.dispose()
        clearLikes()
    }
}
