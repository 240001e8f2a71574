/*
 * Plays a bell sound during playback whenever playback progress passes one of the recorded ring
 * timestamps. onInit stores the ring timestamps and the record start time, then loads the bell
 * into a SoundPool. Once that load completes, observeProgress subscribes to the progress subject
 * that onProgress feeds. Each progress value is shifted by the record start time and paired with
 * the previous value, and a ring plays when a timestamp falls inside that step. onPreSeek disposes
 * the subscription and onSeek rebuilds it, so pairs never span a seek jump.
 */
package com.edu.classroom.teach.playback.viewmodel

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.playback.model.Playback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.properties.Delegates

class RingViewModel @Inject constructor(context: Context) : DisposableViewModel(), PlaybackListener {
    private lateinit var ringTimestamps: List<Long>
    private lateinit var disposable: Disposable
    /**
     * Added to every progress value so it can be compared with ringTimestamps; it throws if read
     * before onInit assigns it.
     */
    private var videoStartRecordTs: Long by Delegates.notNull()
    private lateinit var soundPool: SoundPool
    /**
     * Holds the sample ID that soundPool.load returns; play uses the same ID, and the load
     * listener checks it.
     */
    private val streamId = AtomicInteger()
    private val ringRes by lazy { context.resources.openRawResourceFd(R.raw.class_bell) }
    private val progressPublisher by lazy { PublishSubject.create<Int>() }

    private object IncreasingPairPredicate: Predicate<List<Long>> {
        @JvmStatic
        private fun isIncreasingPair(value:List<Long>): Boolean {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 17899, arrayOf(MutableList::class.java),Boolean::class.java)){
                return PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 17899, arrayOf(MutableList::class.java),Boolean::class.java) as Boolean
            }else{
                // Keeps only forward steps, so a backward jump cannot match a ring.
                return value[1] > value[0]
            }
        }
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun test(t: List<Long>): Boolean {
            return isIncreasingPair(t)
        }
    }


    private fun observeProgress() {
        // When PatchProxy reports support, the call goes to accessDispatch and the body below is
        // skipped; the other methods follow the same pattern.
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17882, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17882, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Disposes any earlier subscription so that rings never fire twice.
        if(::disposable.isInitialized){
            if (!disposable.isDisposed){
                disposable.dispose()
            }
        }
        // buffer(2, 1) emits overlapping pairs. With a record start of 1000 and progress 500 then
        // 700, the pair is [1500, 1700]; a ring at 1600 plays, while a ring at 1700 waits for the
        // next pair.
        disposable = progressPublisher
                .hide()
                .map { it + videoStartRecordTs }
                .buffer(2, 1)
                .filter(IncreasingPairPredicate)
                // ring when a ring timestamp lies between two consecutive progress points
                .filter { pair ->
                    ringTimestamps.any { pair[0] <= it && it < pair[1] }
                }
                .subscribe {
                    PlaybackLogger.ChatLogger.info("ring")
                    // Plays once at volume 0.8 on both channels, with no loop and at normal rate.
                    soundPool.play(streamId.get(), 0.8f, 0.8f, 1, 0, 1f)
                }
    }

    override fun onInit(playback: Playback): Completable {
        PlaybackLogger.ChatLogger.info("ring component init")
        return Completable.create {
            ringTimestamps = playback.ringTimestamps
            videoStartRecordTs = playback.recordStartTime
            soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
            streamId.set(soundPool.load(ringRes, 1))
            PlaybackLogger.ChatLogger.info("ring component inited")
            // Observation starts only after the bell sample with the stored ID finishes loading.
            soundPool.setOnLoadCompleteListener { _, i, _ ->
                if (i == streamId.get()) {
                    observeProgress()
                }
            }
            it.onComplete()
        }
    }

    override fun onPreSeek() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17884, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17884, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Stops ringing while a seek runs; a new subscription starts with an empty pair buffer, so
        // the jump itself never rings.
        if (::disposable.isInitialized&&!disposable.isDisposed){
            disposable.dispose()
        }
    }

    /**
     * Resubscribes after the seek.
     */
    override fun onSeek(playback: Playback, timestamp: Long) = Completable.fromAction { observeProgress() }

    /**
     * Values emitted before observeProgress subscribes are dropped, because a PublishSubject does
     * not replay them.
     */
    override fun onProgress(value: Int) {
        if (PatchProxy.isSupport(arrayOf<Any>(value), this, changeQuickRedirect, false, 17886, arrayOf<Class<*>>( Int::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(value), this, changeQuickRedirect, false, 17886, arrayOf<Class<*>>( Int::class.java), Void.TYPE)
            return
        }
        progressPublisher.onNext(value)
    }

    override fun onCleared() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17887, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17887, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.onCleared()
        if(::soundPool.isInitialized){
            soundPool.release()
        }
        // The lazy descriptor is opened here if it was never used, then closed.
        ringRes.close()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
