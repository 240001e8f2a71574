/*
 * Plays back a recorded class's chat messages in step with the media position. prepareAsync
 * downloads the message set unless the playback already has it, then seeks to the start position.
 * seekTo replaces the subscription that turns position updates into dispatched messages, and
 * returns the message at the new point. After that, updatePosition pushes absolute times into a
 * shared subject; each forward step between two consecutive times pulls the messages in that range
 * from the data source and hands them one by one to the dispatcher. release stops that
 * subscription and saves the playback's access time, while the remaining queries pass straight to
 * the data source.
 */
package com.edu.classroom.playback.message

import com.edu.classroom.base.rx.DisposableUtils
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.playback.repository.PlaybackRepository
import com.edu.classroom.playback.repository.source.MessageDataSource
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.internal.operators.completable.CompletableEmpty
import io.reactivex.subjects.PublishSubject
import kotlin.Result
import org.json.JSONObject

class PlaybackMessageManagerImpl(
    private val playback: Playback,
    private val playbackRepo: PlaybackRepository,
    private val messageDataSource: MessageDataSource,
    private val dispatcher: MessageDispatcher
) : PlaybackMessageManager {
    /**
     * Carries absolute record times pushed by updatePosition. A PublishSubject replays nothing, so
     * a subscription made in seekTo sees only positions sent after it.
     */
    private var currentPosition: PublishSubject<Long> = PublishSubject.create()
    /**
     * Holds the dispatch subscription built in seekTo. It is lateinit, so seekTo and release both
     * check isInitialized before disposing it, because seekTo may not have run yet.
     */
    private lateinit var disposable: Disposable

    override fun prepareAsync(): Single<Message> {
        // If PatchProxy.isSupport returns true for this method, the body is skipped and the value
        // from PatchProxy.accessDispatch is returned instead. The same guard, with its own number,
        // opens every method and lambda below.
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15287, arrayOfNulls<Class<*>>(0), Single::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15287, arrayOfNulls<Class<*>>(0), Single::class.java) as Single<Message>
        }
        // An explicit start time wins over the saved resume point: startTime 0 with
        // lastPlayPosition 5000 gives seekTo(5000), while startTime 3000 gives seekTo(3000)
        // whatever lastPlayPosition holds.
        val startPosition: Long
        if (playback.startTime > 0) {
            startPosition = playback.startTime
        } else {
            startPosition = playback.lastPlayPosition.toLong()
        }
        // andThen defers the seek until the download completes, so getMessageAt is not queried
        // before the messages exist. A download error ends the returned Single with that error.
        return fetchAllMessages().andThen(seekTo(startPosition))
    }

    private fun fetchAllMessages(): Completable {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15288, arrayOfNulls<Class<*>>(0), Completable::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15288, arrayOfNulls<Class<*>>(0), Completable::class.java) as Completable
        }
        // When messageDownloaded is already set, an already-completed Completable is returned, so
        // prepareAsync goes straight to the seek.
        return if (playback.messageDownloaded) CompletableEmpty.INSTANCE else {
            PlaybackLogger.ChatLogger.info("playback messages download start")
            // reports how long the message download took
            DisposableUtils.measureDuration(messageDataSource.downloadMessages(), { duration: Long ->
                if (PatchProxy.isSupport(arrayOf<Any>(duration), this, changeQuickRedirect, false, 15295, arrayOf<Class<*>>(Long::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(duration), this, changeQuickRedirect, false, 15295, arrayOf<Class<*>>(Long::class.java), Void.TYPE)
                } else {
                    PlaybackLogger.ChatLogger.info("playback messages download finish: " + duration)
                    val params = JSONObject().put("keshi_id", playback.keshiId)
                    com.bytedance.framwork.core.monitor.c.a("playback_msg_duration", JSONObject().put("duration", duration), params)
                }
            })
        }
    }

    override fun release() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15289, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15289, arrayOfNulls<Class<*>>(0), Void.TYPE)
        } else {
            // This check covers a release call before any seekTo, and the isDisposed check keeps
            // the subscription from being disposed twice.
            if (this::disposable.isInitialized) {
                if (!disposable.isDisposed) {
                    disposable.dispose()
                }
            }

            // The access time is stamped before saving. updatePlayback is subscribed without
            // waiting for or handling its result, so release returns at once.
            playback.lastAccessTime = System.currentTimeMillis()
            playbackRepo.updatePlayback(playback).subscribe()
        }
    }

    override fun seekTo(position: Long): Single<Message> {
        if (PatchProxy.isSupport(arrayOf<Any>(position), this, changeQuickRedirect, false, 15290, arrayOf<Class<*>>(Long::class.java), Single::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(position), this, changeQuickRedirect, false, 15290, arrayOf<Class<*>>(Long::class.java), Single::class.java) as Single<Message>
        }
        // Positions are offsets from the start of the recording, but the data source is queried
        // with absolute times: recordStartTime 1000000 and position 5000 give fetchTime 1005000.
        // updatePosition applies the same offset, so both the ranges and the seek target use one
        // time base.
        val fetchTime = playback.recordStartTime + position
        // The previous subscription is disposed first so that, after a seek, only one chain
        // dispatches messages.
        if (this::disposable.isInitialized) {
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }

        // pairs each position with the previous one and dispatches the messages in between
        disposable = currentPosition.buffer(2, 1).doOnNext(Consumer<List<Long>>({ position ->
                    if (PatchProxy.isSupport(arrayOf<Any>(position), this, changeQuickRedirect, false, 15302, arrayOf<Class<*>>(List::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(position), this, changeQuickRedirect, false, 15302, arrayOf<Class<*>>(List::class.java), Void.TYPE)
                    } else {
                        PlaybackLogger.ChatLogger.debug("message position: [" + position.get(0) + ", " + position.get(1) + "]")
                    }
                })).filter(Predicate<List<Long>>({ position ->
                    if (PatchProxy.isSupport(arrayOf<Any>(position), this, changeQuickRedirect, false, 15303, arrayOf<Class<*>>(List::class.java), Boolean::class.java)) {
                        return@Predicate PatchProxy.accessDispatch(arrayOf<Any>(position), this, changeQuickRedirect, false, 15303, arrayOf<Class<*>>(List::class.java), Boolean::class.java) as Boolean
                    }
                    // Only forward steps pass. [1000, 1500] fetches the messages between those
                    // times, while [1500, 1200] after a backward jump, or [1500, 1500] from a
                    // repeated update, fetches nothing.
                    position.get(0) < position.get(1)
                })).flatMapSingle(Function<List<Long>, Single<List<Message>>>({ position ->
                    if (PatchProxy.isSupport(arrayOf<Any>(position), this, changeQuickRedirect, false, 15304, arrayOf<Class<*>>(List::class.java), Single::class.java)) {
                        return@Function PatchProxy.accessDispatch(arrayOf<Any>(position), this, changeQuickRedirect, false, 15304, arrayOf<Class<*>>(List::class.java), Single::class.java) as Single<List<Message>>
                    }
                    messageDataSource.getMessages(position.get(0), position.get(1))
                })).flatMapIterable(Function<List<Message>, List<Message>>({ messages ->
                    if (PatchProxy.isSupport(arrayOf<Any>(messages), this, changeQuickRedirect, false, 15305, arrayOf<Class<*>>(List::class.java), List::class.java)) {
                        return@Function PatchProxy.accessDispatch(arrayOf<Any>(messages), this, changeQuickRedirect, false, 15305, arrayOf<Class<*>>(List::class.java), List::class.java) as List<Message>
                    }
                    // The list from getMessages is flattened so that the dispatcher receives each
                    // message separately.
                    messages
                })).subscribe(Consumer<Message>({ message ->
                    if (PatchProxy.isSupport(arrayOf<Any>(message), this, changeQuickRedirect, false, 15306, arrayOf<Class<*>>(Message::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(message), this, changeQuickRedirect, false, 15306, arrayOf<Class<*>>(Message::class.java), Void.TYPE)
                    } else {
                        dispatcher.dispatch(message)
                    }
                }))

        // The returned Single is the data source's message at fetchTime. It does not depend on the
        // subscription just created, which reacts only to later updatePosition calls.
        return messageDataSource.getMessageAt(fetchTime)
    }

    override fun updatePosition(position: Long) {
        if (PatchProxy.isSupport(arrayOf<Any>(position), this, changeQuickRedirect, false, 15291, arrayOf<Class<*>>(Long::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(position), this, changeQuickRedirect, false, 15291, arrayOf<Class<*>>(Long::class.java), Void.TYPE)
        } else {
            PlaybackLogger.ChatLogger.debug("update position: $position")
            // The offset is converted to absolute record time before being pushed, matching
            // seekTo. If nothing is subscribed to the subject, the value is dropped.
            currentPosition.onNext(playback.recordStartTime + position)
        }
    }

    override fun getFirstInactiveQuizFsm(position: Long): Single<Message> {
        if (PatchProxy.isSupport(arrayOf<Any>(position), this, changeQuickRedirect, false, 15292, arrayOf<Class<*>>(Long::class.java), Single::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(position), this, changeQuickRedirect, false, 15292, arrayOf<Class<*>>(Long::class.java), Single::class.java) as Single<Message>
        }
        // Unlike seekTo and updatePosition, this query and the two below pass position to the data
        // source without adding recordStartTime.
        return messageDataSource.getFirstInactiveQuizFsm(position)
    }

    override fun getLeastInactiveState(position: Long): Single<Result<Message>> {
        if (PatchProxy.isSupport(arrayOf<Any>(position), this, changeQuickRedirect, false, 15293, arrayOf<Class<*>>(Long::class.java), Single::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(position), this, changeQuickRedirect, false, 15293, arrayOf<Class<*>>(Long::class.java), Single::class.java) as Single<Result<Message>>
        }
        return messageDataSource.getLeastInactiveState(position)
    }

    override fun getLeastGameOffState(position: Long): Single<Int> {
        if (PatchProxy.isSupport(arrayOf<Any>(position), this, changeQuickRedirect, false, 15294, arrayOf<Class<*>>(Long::class.java), Single::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(position), this, changeQuickRedirect, false, 15294, arrayOf<Class<*>>(Long::class.java), Single::class.java) as Single<Int>
        }
        return messageDataSource.getLeastGameOffState(position)
    }

    companion object {
        /**
         * Every PatchProxy guard above passes this shared field. It starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
