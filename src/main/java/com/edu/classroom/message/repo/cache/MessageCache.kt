/*
 * Keeps a queue filled ahead of its reader by fetching message ranges in the background.
 * startFetching sends (start, end) pairs through a subject; each pair not equal to the one before
 * is fetched on the io scheduler by the subclass's fetchRange, and the block's messages go into
 * the subclass's queue. pollMessage and peekMessage trigger prefetchNext, so they throw until
 * startFetching has run. stop and restart reset everything.
 */
package com.edu.classroom.message.repo.cache

import androidx.annotation.AnyThread
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.block.MessageBlock
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

abstract class MessageCache {

    /**
     * End of the last applied block; 0 means nothing fetched yet, which suppresses prefetching.
     */
    private val fetchedEnd = AtomicLong()

    private var rangeSubject: PublishSubject<Pair<Long, Long>>? = null

    private var disposable: Disposable? = null

    private val initialized = AtomicBoolean(false)

    abstract fun fetchRange(start: Long, end: Long): Single<MessageBlock>

    abstract fun getQueue(): Queue<ClassroomMessage>

    fun startFetching(start: Long) {
        rangeSubject = PublishSubject.create()
        val subject = rangeSubject!!
        disposable = subject.distinctUntilChanged()
                .observeOn(Schedulers.io())
                .flatMapSingle { range ->
                    fetchRange(range.first, range.second)
                }.subscribe {
                    synchronized(this@MessageCache) {
                        // Discards a block from a pipeline that stop or restart has since
                        // replaced.
                        if (rangeSubject !== subject) return@subscribe
                        fetchedEnd.set(it.end)
                        it.messages.forEach { message ->
                            getQueue().offer(message)
                        }
                    }
                }
        // Start 1000 requests the first window (1000, 61000).
        rangeSubject!!.onNext(Pair(start, start + 60000L))
        initialized.compareAndSet(false, true)
    }

    @AnyThread
    fun pollMessage(): ClassroomMessage? {
        if (!initialized.get()) {
            throw IllegalStateException("message cache has not inited")
        }
        return getQueue().poll()?.apply {
            prefetchNext(timestamp)
        }
    }

    @AnyThread
    fun peekMessage(): ClassroomMessage? {
        if (!initialized.get()) {
            throw IllegalStateException("message cache has not inited")
        }
        return getQueue().peek()?.apply {
            prefetchNext(timestamp)
        }
    }

    fun prefetchNext(timestamp: Long) {
        val fetchedTime = fetchedEnd.get()
        // 已缓存的最大时间-15秒 < timestamp，要拉取下一个区间的消息
        if (fetchedTime > 0 && timestamp >= fetchedTime - 15000L) {
            rangeSubject?.onNext(Pair(fetchedTime, fetchedTime + 60000L))
        }
    }

    fun restart(start: Long) {
        stop()
        startFetching(start)
    }

    fun stop() {
        if (!initialized.get()) {
            return
        }
        // Holding the lock keeps the subscriber from adding messages between nulling the subject
        // and clearing the queue.
        synchronized(this) {
            rangeSubject = null
            getQueue().clear()
            fetchedEnd.set(0)
        }
        if (!disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        initialized.compareAndSet(true, false)
    }

}
