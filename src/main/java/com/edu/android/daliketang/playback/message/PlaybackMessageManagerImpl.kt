/*
 * Replays a recorded playback's messages. Preparing downloads all messages once and then seeks to
 * the last played position. Later position updates flow through a subject, so messages falling
 * between consecutive positions are dispatched. Positions are offsets that become absolute times
 * by adding playback.recordStartTime. seekTo must run before updatePosition, because the subject
 * keeps no history and emits only to the subscription seekTo creates; release disposes that
 * subscription and saves the access time.
 */
package com.edu.android.daliketang.playback.message

import com.bytedance.framwork.core.monitor.c
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.android.daliketang.playback.model.Playback
import com.edu.android.daliketang.playback.repository.MessageDataSource
import com.edu.android.daliketang.playback.repository.PlaybackRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.internal.operators.completable.CompletableEmpty
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject

class PlaybackMessageManagerImpl(playback: Playback, playbackRepo: PlaybackRepository, messageDataSource: MessageDataSource, dispatcher: MessageDispatcher) : PlaybackMessageManager {

    private val messageDataSource: MessageDataSource = messageDataSource

    private val playbackRepo: PlaybackRepository = playbackRepo

    private val playback: Playback = playback

    private val dispatcher: MessageDispatcher = dispatcher

    private val currentPosition: PublishSubject<Long> = PublishSubject.create()

    private var disposable: Disposable? = null

    override fun prepareAsync(): Single<Message> {
        // andThen starts the seek, and its messagesAt lookup, only after the download completes; a
        // failed download fails the returned Single.
        return fetchAllMessages().andThen(seekTo(playback.lastPlayPosition.toLong()))
    }

    private fun fetchAllMessages(): Completable {
        return if (playback.messageDownloaded) {
            CompletableEmpty.INSTANCE
        } else {
            val ts = System.currentTimeMillis()
            PlaybackLogger.debug("playback messages download start")
            messageDataSource.fetchAll().doOnComplete {
                // The flag is set only on completion, so a fetch that fails leaves it unset and is
                // attempted again on the next prepare.
                playback.messageDownloaded = true
                playbackRepo.save(playback).subscribe()
                val value = System.currentTimeMillis() - ts
                PlaybackLogger.debug("playback messages download finish: $value")
                c.a("playback_msg_duration", JSONObject().put("duration", value),
                        JSONObject().put("keshi_id", playback.keshiId))
            }
        }
    }

    override fun seekTo(position: Long): Single<Message> {
        val seekPos = playback.recordStartTime + position
        // Disposing the previous pipeline first stops repeated seeks from leaving several
        // subscriptions that each dispatch the same messages.
        disposable?.takeIf { !it.isDisposed }?.dispose()
        // Pairs of consecutive positions; the messages between each pair are dispatched
        disposable = currentPosition.buffer(2, 1).doOnNext(Consumer<List<Long>> {
            PlaybackLogger.info("message position: [${it[0]}, ${it[1]}]")
        }).filter(Predicate<List<Long>> {
            // Drops pairs where time did not move forward, e.g. 5000 followed by 3000 after a
            // backward jump, so no range is queried for them.
            it[0] < it[1]
        }).flatMapSingle(Function<List<Long>, Single<List<Message>>> {
            messageDataSource.messagesBetween(it[0], it[1])
        }).flatMapIterable(Function<List<Message>, List<Message>> {
            it
        }).subscribe(Consumer<Message> {
            dispatcher.dispatch(it)
        })
        return messageDataSource.messagesAt(seekPos)
    }

    override fun updatePosition(position: Long) {
        PlaybackLogger.info("update position: $position")
        // With recordStartTime 1000 and position 250, the subject receives 1250.
        val pos = position + playback.recordStartTime
        currentPosition.onNext(pos)
    }

    override fun release() {
        disposable?.takeIf { !it.isDisposed }?.dispose()
        playback.lastAccessTime = System.currentTimeMillis()
        // subscribe() starts the save without waiting for it or handling its result.
        playbackRepo.save(playback).subscribe()
    }
}
