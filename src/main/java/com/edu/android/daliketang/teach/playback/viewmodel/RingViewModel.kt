/*
 * Plays a bell sound during playback when the stream of messages passes one of the playback's ring
 * times. prepare stores the ring timestamps and loads the bell into a SoundPool. start then
 * subscribes to message timestamps, pairs each one with the next, and plays the bell when a ring
 * time falls between them. prepare must finish before start, because hasRingInRange and playRing
 * read lateinit fields that only prepare sets. onCleared releases the pool and closes the raw
 * resource descriptor.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool

import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.daliketang.playback.PlaybackComponent
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.android.daliketang.playback.message.Message
import com.edu.android.daliketang.playback.model.Playback
import com.edu.android.daliketang.teach.R
import com.edu.android.daliketang.teach.playback.repo.MessageRepo

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicInteger

class RingViewModel(context: Context, private val messageRepo: MessageRepo) : DisposableViewModel(), PlaybackComponent {
    private lateinit var soundPool: SoundPool
    private lateinit var ringTimestamps: List<Long>
    private val bellFd = context.resources.openRawResourceFd(R.raw.class_bell)
    private val ringIndex = AtomicInteger()
    private var disposable: Disposable? = null

    /**
     * buffer(2, 1) emits sliding pairs such as [1000, 2000] and then [2000, 3000], so each gap
     * between consecutive messages is checked once.
     */
    private fun ringSubscription() = messageRepo.fsmMessageObservable().map(TimestampMapper)
            .buffer(2, 1)
            .filter(::hasRingInRange)
            .observeOn(Schedulers.io())
            .subscribe(::playRing)

    // True when a ring timestamp lies in [timestamps[0], timestamps[1]) of two consecutive messages.
    private fun hasRingInRange(timestamps: List<Long>): Boolean {
        // The upper bound is exclusive, so a ring at exactly 2000 matches [2000, 3000] and not
        // [1000, 2000], and the bell plays only once.
        return ringTimestamps.firstOrNull { ringTS -> timestamps[0] <= ringTS && timestamps[1] - 1 >= ringTS } != null
    }

    private fun playRing(ts: List<Long>) {
        PlaybackLogger.i("ring")
        // Plays the stored sample at 0.8 volume on both channels, with priority 1, no loop and
        // normal rate.
        soundPool.play(ringIndex.get(), 0.8f, 0.8f, 1, 0, 1F)
    }

    // Completes once the bell sound has finished loading.
    override fun prepare(playback: Playback, message: Message): Completable {
        return Completable.create { emitter ->
            ringTimestamps = playback.ringTimestamps
            soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
            // The sample id returned by load is kept so that the load listener and playRing refer
            // to the same sound.
            ringIndex.set(soundPool.load(bellFd, 1))
            // Only a load event for the bell's own sample id completes prepare; events for any
            // other id are ignored.
            soundPool.setOnLoadCompleteListener { soundPool, sampleId, status ->
                if (sampleId == ringIndex.get()) {
                    emitter.onComplete()
                }
            }
        }
    }

    override fun start(playback: Playback, message: Message, ts: Long): Completable {
        return Completable.fromAction {
            // Disposes any earlier subscription, so repeated start calls never stack up and play
            // the bell more than once.
            if (disposable != null && !disposable!!.isDisposed) {
                disposable!!.dispose()
            }
            disposable = ringSubscription()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // soundPool is lateinit and is unset if prepare never ran, so it is checked before
        // release.
        if (::soundPool.isInitialized) {
            soundPool.release()
        }
        bellFd.close()
    }
}
