/*
 * Keeps replayed class messages in step with video playback. savePlaybackInfo must run first: it
 * stores the message blocks, loads or creates the playback record, picks the start position and
 * ends in seekTo. seekTo dispatches the stored messages before the target. It then turns each pair
 * of consecutive positions from updatePosition into a range query whose messages go to the
 * dispatcher. release saves the position and stops that pipeline.
 */
package com.edu.classroom.message.repo

import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.ChatInfoBlock
import com.edu.classroom.message.repo.datasource.MessageLocalDataSource
import com.edu.classroom.message.repo.db.dao.LastPlayRecord
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao
import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlin.properties.Delegates
import javax.inject.Inject
import javax.inject.Named

class PlaybackMessageRepo @Inject constructor(
    @Named private val roomId: String,
    @Named private val userId: String,
    private val dispatcher: MessageDispatcher,
    private val playbackInfoDao: PlaybackInfoDao,
    val dataSource: MessageLocalDataSource,
    @Named private val startTs: Long
) {

    /**
     * Holds no values, so positions sent before seekTo subscribes are lost.
     */
    private val positionSubject = PublishSubject.create<Long>()
    /**
     * Reading this before savePlaybackInfo sets it throws IllegalStateException.
     */
    private var videoStartRecordTs: Long by Delegates.notNull()
    private var currentPosition = -1

    private lateinit var disposable: Disposable

    // A positive start timestamp overrides the stored play position
    private fun startTsOrDefault(default: Int): Int {
        return if (startTs > 0) {
            startTs.toInt()
        } else {
            default
        }
    }

    fun savePlaybackInfo(
        recordTs: Long,
        roomMessageUrl: String,
        selfMessageUrl: String?,
        chatInfoBlocks: List<ChatInfoBlock>,
        boardInfoBlocks: List<BoardInfoBlock>,
    ): Completable {
        this.videoStartRecordTs = recordTs
        dataSource.saveMessages(chatInfoBlocks, boardInfoBlocks)

        return playbackInfoDao.getPlaybackInfo(roomId, userId)
            .defaultIfEmpty(
                PlaybackInfoEntity(
                    roomId,
                    userId,
                    roomMessageUrl,
                    selfMessageUrl ?: ""
                )
            )
            .subscribeOn(Schedulers.io())
            .flatMapCompletable(
                Function<PlaybackInfoEntity, CompletableSource> {
                    // Example: startTs 5000 gives position 5000 whatever was stored, while startTs
                    // 0 resumes from the stored lastPlayPosition.
                    currentPosition = startTsOrDefault(it.lastPlayPosition)
                    it.lastAccessTime = System.currentTimeMillis()
                    it.transientValue = videoStartRecordTs + currentPosition
                    persistPlaybackInfo(
                        it,
                        roomMessageUrl,
                        selfMessageUrl
                    )
                }
            ).observeOn(AndroidSchedulers.mainThread())
    }

    private fun persistPlaybackInfo(
        playbackInfoEntity: PlaybackInfoEntity,
        roomMessageUrl: String,
        selfMessageUrl: String?,
    ): Completable {
        // Steps run in this order: save with the room URL, delete with the self URL, clear, store,
        // replay. seekTo runs while the chain is built, so its pipeline is live before any of
        // these steps.
        return Completable.concatArray(
            dataSource.savePlaybackInfo(playbackInfoEntity, roomMessageUrl),
            dataSource.deletePlaybackInfo(playbackInfoEntity, selfMessageUrl ?: "")
        )
            .andThen(dataSource.clearAll())
            .andThen(syncPlaybackEntity(playbackInfoEntity))
            .andThen(seekTo(startTsOrDefault(playbackInfoEntity.lastPlayPosition).toLong()))
    }

    private fun syncPlaybackEntity(playbackInfoEntity: PlaybackInfoEntity): Completable {
        // The entity reaches the DAO only when at least one message file is marked downloaded;
        // otherwise nothing is written.
        return if (playbackInfoEntity.selfMessageDownloaded || playbackInfoEntity.roomMessageDownloaded) {
            playbackInfoDao.insertPlaybackInfo(playbackInfoEntity)
        } else {
            Completable.complete()
        }
    }

    fun seekTo(position: Long): Completable {
        // Drops the pipeline from an earlier seek, so each position pair is queried and dispatched
        // once rather than once per seek.
        if (::disposable.isInitialized && !disposable.isDisposed()) {
            disposable.dispose()
        }
        MessageLogger.debug("seekTo ts:$position")
        disposable = positionSubject
            .buffer(2, 1)
            .doOnNext(PositionLogger)
            .filter(
                PositionAdvanceFilter
            )
            .flatMapSingle(
                Function { timeRange: List<Long> ->
                    dataSource.getMessagesInRange(
                        timeRange[0],
                        timeRange[1]
                    )
                }
            ).flatMapIterable(ListFlattener)
            .subscribe(
                Consumer { message: ClassroomMessage? ->
                    dispatcher.dispatchMessage(message!!)
                }
            )

        // Dispatches the stored messages before the seek point in one batch when the returned
        // Completable is subscribed. The live pipeline above is already running by then.
        val absoluteRecordPosition = videoStartRecordTs + position
        currentPosition = position.toInt()
        return dataSource.getMessagesBefore(absoluteRecordPosition)
            .doOnSuccess(
                Consumer { list ->
                    list.forEach { dispatcher.dispatchMessage(it) }
                }
            ).ignoreElement()
    }

    fun updatePosition(position: Int) {
        currentPosition = position
        val playbackTimestamp = videoStartRecordTs + position
        positionSubject.onNext(playbackTimestamp)
    }

    fun reset() {
        currentPosition = 0
        // Subscribes itself, so the replay up to position 0 starts without the caller subscribing.
        seekTo(0).subscribe()
    }

    fun release() {
        // Skipped while the position is still its initial -1. Otherwise the position becomes the
        // last play record that savePlaybackInfo resumes from when startTs is not positive.
        if (currentPosition >= 0) {
            ApiRxUtils.applySchedulers(
                playbackInfoDao.updateLastPlayRecord(
                    LastPlayRecord(
                        roomId,
                        userId,
                        currentPosition
                    )
                )
            ).subscribe()
        }

        if (::disposable.isInitialized && !disposable.isDisposed()) {
            disposable.dispose()
        }
    }
}
