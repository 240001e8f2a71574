/*
 * Downloads a playback room's recorded channel messages, stores them in a local message database,
 * and serves them back by timestamp through three in-memory message caches. Two streams are
 * handled: room messages through savePlaybackInfo and the user's own messages through
 * deletePlaybackInfo. Each stream is parsed from a protobuf stream, stripped of version messages,
 * inserted in batches of 50, and then flags on the shared PlaybackInfoEntity are set. readyData
 * turns true once the room stream is done and the self stream is either done or has an empty URL.
 * saveMessages must run before getMessagesBefore or getMessagesInRange, because those read the
 * caches it creates.
 */
package com.edu.classroom.message.repo.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.base.rx.doOnSuccessCost
import com.edu.classroom.base.rx.measure
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageListener
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.MsgParseException
import com.edu.classroom.message.MsgPersistException
import com.edu.classroom.message.NoStatusMsgException
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.ChatInfoBlock
import com.edu.classroom.message.repo.cache.AssistedMessageCache
import com.edu.classroom.message.repo.cache.FetcherMessageCache
import com.edu.classroom.message.repo.cache.LocalMessageCache
import com.edu.classroom.message.repo.cache.MessageCache
import com.edu.classroom.message.repo.db.dao.MessageDao
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao
import com.edu.classroom.message.repo.db.entity.MessageEntity
import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import com.edu.classroom.message.repo.fetcher.toClassroomMessage
import com.edu.classroom.message.repo.fetcher.PlaybackBoardFetcher
import com.edu.classroom.message.repo.fetcher.PlaybackChatFetcher
import com.edu.classroom.message.repo.fetcher.PlaybackStreamFetcher
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher
import com.edu.classroom.playback.logger.PlaybackLogger
import com.squareup.wire.ProtoReader
import edu.drariza.channel.ChannelMessage
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import java.net.ProtocolException
import java.util.concurrent.LinkedBlockingQueue
import javax.inject.Inject
import javax.inject.Named
import okio.buffer
import okio.source
import org.json.JSONObject

/**
 * roomId scopes every status query in queryRecentMessage, and userId is stamped onto self-stream
 * records so they can be told apart from room records.
 */
class PlaybackMessageDataSourceImpl @Inject constructor(
    @Named("room_id") private val roomId: String,
    @Named("user_id") private val userId: String,
    private val messageNetworkFetcher: PlaybackStreamFetcher
) : MessageLocalDataSource {

    @Inject lateinit var messageDao: MessageDao
    @Inject lateinit var playbackInfoDao: PlaybackInfoDao
    @Inject lateinit var chatFetcher: RoomMessageFetcher
    @Inject lateinit var networkClient: ServiceLocator
    /**
     * Every parsed channel message, including the version messages that are filtered out later, is
     * handed to each of these listeners in fetchChatMessages and fetchBoardMessages.
     */
    @Inject lateinit var processors: Set<@JvmSuppressWildcards MessageListener>
    @Inject lateinit var chatFetcherFactory: PlaybackChatFetcher.PlaybackChatFetcherFactory
    @Inject lateinit var boardFetcherFactory: PlaybackBoardFetcher.PlaybackBoardFetcherFactory
    @Inject
    lateinit var messageCacheFactory: AssistedMessageCache.MessageCacheFactory

    /**
     * Both caches are lateinit and assigned only in saveMessages, so reading them before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var chatCache: LocalMessageCache
    private lateinit var boardCache: FetcherMessageCache

    /**
     * Loading flag exposed through observeLoading; it only ever moves from false to true, through
     * postReadyState.
     */
    private val readyData = MutableLiveData<Boolean>()
    override fun observeLoading(): LiveData<Boolean> = readyData

    init {
        // Starts as true only when playback settings exist and explicitly report enabled == false;
        // with null settings the comparison is false, so the source starts not ready.
        readyData.value = CoreSettingsManager.settings.getClassroomPlaybackSettings()?.enabled == false
    }

    /**
     * Built on first use by getChatCache, with its own empty queue, so its lifetime is independent
     * of saveMessages.
     */
    private val lazyMessageCache = lazy {
        messageCacheFactory.create(LinkedBlockingQueue<ClassroomMessage>())
    }

    override fun saveMessages(
        chatInfoBlocks: List<ChatInfoBlock>,
        boardInfoBlocks: List<BoardInfoBlock>
    ) {
        // Each call replaces both caches with fresh fetchers and empty queues, dropping anything
        // the previous caches held.
        val chatFetcher = chatFetcherFactory.create(chatInfoBlocks)
        val boardFetcher = boardFetcherFactory.create(boardInfoBlocks)
        chatCache = LocalMessageCache(chatFetcher, LinkedBlockingQueue<ClassroomMessage>())
        boardCache = FetcherMessageCache(boardFetcher, LinkedBlockingQueue<ClassroomMessage>())
    }

    override fun savePlaybackInfo(entity: PlaybackInfoEntity, url: String): Completable {
        // Skips the download when this exact URL was already stored, but still re-posts ready
        // state so a late observer can see true.
        if (entity.roomMessageDownloaded && entity.roomMessageUrl == url) {
            postReadyState(entity)
            return Completable.complete()
        }
        entity.roomMessageUrl = url
        // Any setting other than an explicit false, including missing settings, takes the
        // early-completing persistStream path; only explicit false uses the full-wait pipeline.
        return if (CoreSettingsManager.settings.getClassroomPlaybackSettings()?.enabled != false) {
            fetchChatMessagesFromNetwork(entity)
        } else {
            fetchChatMessages(entity)
        }
    }

    override fun deletePlaybackInfo(entity: PlaybackInfoEntity, url: String): Completable {
        // An empty URL means there is no self stream, so it counts as finished, and postReadyState
        // treats an empty selfMessageUrl as satisfied.
        if (entity.selfMessageDownloaded && entity.selfMessageUrl == url
            || url.isEmpty()
        ) {
            postReadyState(entity)
            return Completable.complete()
        }
        entity.selfMessageUrl = url
        return if (CoreSettingsManager.settings.getClassroomPlaybackSettings()?.enabled != false) {
            fetchBoardMessagesFromNetwork(entity)
        } else {
            fetchBoardMessages(entity)
        }
    }

    /**
     * The returned Completable may finish before the whole stream is stored, as described on
     * persistStream.
     */
    private fun fetchChatMessagesFromNetwork(playbackInfo: PlaybackInfoEntity): Completable {
        return messageNetworkFetcher.fetchStream(playbackInfo.roomMessageUrl)
            .flatMapCompletable {
                persistStream(it, playbackInfo, isChat = true)
            }
            .subscribeOn(Schedulers.io())
    }

    private fun fetchBoardMessagesFromNetwork(playbackInfo: PlaybackInfoEntity): Completable {
        return messageNetworkFetcher.fetchStream(playbackInfo.selfMessageUrl)
            .flatMapCompletable {
                persistStream(it, playbackInfo, isChat = false)
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Unlike persistStream, this completes only after every batch is inserted, and only then marks
     * the room stream downloaded.
     */
    fun fetchChatMessages(entity: PlaybackInfoEntity): Completable {
        return messageNetworkFetcher.fetchStream(entity.roomMessageUrl)
            .flatMapObservable {
                parseMessages(it)
            }.doOnNext {
                // Listeners run before the filter, so they also see fsm_version and
                // user_state_version messages that are never stored.
                processors.forEach { p -> p.onChannelMessage(it) }
            }.filter {
                it.msg_type != "fsm_version" && it.msg_type != "user_state_version"
            }.map {
                toMessageRecord(it)
            }.buffer(50).flatMapCompletable {
                verifyMessageCount(it)
            }.doOnComplete {
                // The flag is set before postReadyState and the insert so that both of them see
                // the stream as finished.
                entity.roomMessageDownloaded = true
                postReadyState(entity)
                insertPlaybackInfoIfNeeded(entity)
            }.measure {
                MonitorReporter.monitorEvent(
                    "classroom_playback_service",
                    null,
                    JSONObject().put("playback_message_database_duration", it)
                )
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Same pipeline as fetchChatMessages, but it stamps userId on each record and sets the
     * self-message flag.
     */
    fun fetchBoardMessages(entity: PlaybackInfoEntity): Completable {
        return messageNetworkFetcher.fetchStream(entity.selfMessageUrl)
            .flatMapObservable {
                parseMessages(it)
            }.doOnNext {
                processors.forEach { p -> p.onChannelMessage(it) }
            }.filter {
                it.msg_type != "fsm_version" && it.msg_type != "user_state_version"
            }.map {
                toMessageRecord(it).apply {
                    this.userId = this@PlaybackMessageDataSourceImpl.userId
                }
            }.buffer(50).flatMapCompletable {
                verifyMessageCount(it)
            }.doOnComplete {
                entity.selfMessageDownloaded = true
                postReadyState(entity)
                insertPlaybackInfoIfNeeded(entity)
            }.measure {
                MonitorReporter.monitorEvent(
                    "classroom_playback_service",
                    null,
                    JSONObject().put("playback_self_message_database_duration", it)
                )
            }.subscribeOn(Schedulers.io())
    }

    // Completes early once stored messages pass transientValue + 60s; the download itself keeps running.
    private fun persistStream(
        stream: InputStream,
        playbackInfo: PlaybackInfoEntity,
        isChat: Boolean
    ): Completable {
        // The inner subscription is separate from this emitter, so the emitter can complete while
        // parsing and inserting continue on the io scheduler.
        return Completable.create { emitter ->
            var emitterCompleted = false
            parseMessages(stream)
                .filter {
                    it.msg_type != "fsm_version"
                            && it.msg_type != "user_state_version"
                }
                .subscribeOn(Schedulers.io())
                .map { toMessageRecord(it) }
                .doOnNext {
                    // Only self-stream records carry the user id; room records keep whatever
                    // default the entity has.
                    if (isChat.not()) {
                        it.userId = userId
                    }
                }
                .buffer(50)
                .flatMap {
                    cacheMessages(it)
                }
                .doOnNext {
                    // Only the first message of each batch is checked; for example, with
                    // transientValue 120000 the threshold is 180000, so a batch starting at 185000
                    // completes the emitter.
                    if (emitterCompleted.not()) {
                        val sendTimestamp = it.first().sendTimestamp
                        if (sendTimestamp > playbackInfo.transientValue + 60000L) {
                            emitter.onComplete()
                            emitterCompleted = true
                        }
                    }
                }
                .ignoreElements()
                .measure {
                    // The completion work in this block completes the emitter if the threshold was
                    // never crossed, marks the stream downloaded, reports the duration, and stores
                    // the playback info.
                    if (emitterCompleted.not()) {
                        emitter.onComplete()
                    }
                    if (isChat) {
                        playbackInfo.roomMessageDownloaded = true
                        MonitorReporter.monitorEvent(
                            "classroom_playback_service",
                            null,
                            JSONObject().put("playback_message_database_duration", it)
                        )
                    } else {
                        playbackInfo.selfMessageDownloaded = true
                        MonitorReporter.monitorEvent(
                            "classroom_playback_service",
                            null,
                            JSONObject().put("playback_self_message_database_duration", it)
                        )
                    }
                    postReadyState(playbackInfo)
                    insertPlaybackInfoIfNeeded(playbackInfo)
                    PlaybackLogger.info("playback messages download finish completely: $it")
                }
                .subscribe({
                }, {
                    PlaybackLogger.error("playback messages download failed", it)
                    // After an early completion the emitter is already terminated, so a later
                    // failure is only logged.
                    if (emitterCompleted.not()) {
                        emitter.onError(it)
                    }
                }
                )
        }
    }

    /**
     * The whole stream is read as one enclosing protobuf message whose fields are each decoded as
     * a ChannelMessage and emitted in stream order.
     */
    private fun parseMessages(stream: InputStream): Observable<ChannelMessage> {
        return Observable.create<ChannelMessage> {
            val source = stream.source()
            val reader = ProtoReader(source.buffer())
            try {
                val token = reader.beginMessage()
                // nextTag returns -1 at the end of the enclosing message, which ends the loop.
                while (reader.nextTag() != -1) {
                    val message = ChannelMessage.ADAPTER.decode(reader)
                    it.onNext(message)
                }
                reader.endMessageAndGetUnknownFields(token)
            } catch (e: Throwable) {
                // Malformed protobuf data becomes MsgParseException, and any other failure, such
                // as an I/O error on the stream, becomes MsgFetchException; throwing inside create
                // delivers it as onError.
                if (e is ProtocolException) {
                    throw MsgParseException(e)
                } else {
                    throw MsgFetchException(e)
                }
            } finally {
                // The source is closed on both success and failure; onComplete is reached only
                // when no exception was thrown.
                source.close()
            }
            it.onComplete()
        }
    }

    /**
     * Inserts the batch and emits the same list, so downstream steps can inspect its timestamps.
     */
    private fun cacheMessages(list: List<MessageEntity>): Observable<List<MessageEntity>> {
        return Observable.fromCallable {
            val ids = messageDao.insertMessages(list)
            // A mismatch between the number of returned row ids and the batch size fails the
            // stream with MsgPersistException.
            if (ids.size != list.size) {
                throw MsgPersistException()
            }
            list
        }
    }

    /**
     * Inserts the batch and applies the same count check as cacheMessages, but emits nothing.
     */
    private fun verifyMessageCount(list: List<MessageEntity>): Completable {
        return Completable.fromAction {
            val ids = messageDao.insertMessages(list)
            if (ids.size != list.size) {
                throw MsgPersistException()
            }
        }
    }

    /**
     * Converts a decoded channel message into a database row, carrying its id, type, send
     * timestamp, room id and payload bytes.
     */
    private fun toMessageRecord(message: ChannelMessage): MessageEntity {
        val id = try {
            message.msg_id.toLong()
        } catch (e: Throwable) {
            // A msg_id that does not parse as a Long is stored as 0 instead of failing the stream.
            0L
        }
        return MessageEntity(
            id, message.msg_type, message.send_timestamp, message.room_id,
            message.payload.toByteArray()
        )
    }

    /**
     * Loads the status messages that apply at the given timestamp and rewinds all three caches to
     * the fsm message's time.
     */
    override fun getMessagesBefore(timestamp: Long): Single<List<ClassroomMessage>> {
        MessageLogger.info("prefetch message to cache: $timestamp")
        return queryRecentMessage(timestamp)
                .doOnSuccessCost { _, cost -> MessageLogger.debug("prefetch message cost: $cost") }
                .doOnSuccess {
                    // The list is never empty here, because queryRecentMessage either emits an fsm
                    // message first or fails, so it[0] is always that fsm message.
                    getChatCache().restart(it[0].sendTimestamp)
                    chatCache.restart(it[0].sendTimestamp)
                    boardCache.restart(it[0].sendTimestamp)
                }
                .map { it.map { it.toClassroomMessage() } }
    }

    // Falls back to the earliest "fsm" message after ts when none exists at or before it.
    private fun queryRecentMessage(ts: Long): Single<List<MessageEntity>> {
        MessageLogger.debug("PlaybackMessageDataSourceImpl.queryRecentMessage ts=$ts")
        // Emits at most three rows in a fixed order: fsm (required), then user_state and
        // on_wall_photos when each exists at or before ts.
        return Observable.create<MessageEntity> {
            (messageDao.findLatestAtOrBefore(roomId, "fsm", ts)
                ?: messageDao.findEarliestAfter(roomId, "fsm", ts)
                ?: throw NoStatusMsgException(ts)).also { res ->
                it.onNext(res)
            }
            // Unlike fsm, a missing user_state or on_wall_photos is skipped rather than looked up
            // after ts.
            messageDao.findLatestAtOrBefore(roomId, "user_state", ts)?.let { res ->
                it.onNext(res)
            }
            messageDao.findLatestAtOrBefore(roomId, "on_wall_photos", ts)?.let { res ->
                it.onNext(res)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io()).toList()
    }

    override fun getMessagesInRange(
        start: Long,
        end: Long
    ): Single<List<ClassroomMessage>> {
        MessageLogger.debug("getMessages start:$start end:$end")
        // Results are concatenated as assisted cache, then chat cache, then board cache, not
        // merged by timestamp.
        return getMessagesFromCache(end, getChatCache())
            .zipWith(getMessagesFromCache(end, chatCache), { first, second -> first + second })
            .zipWith(getMessagesFromCache(end, boardCache), { first, second -> first + second })
    }

    /**
     * Drains every queued message with timestamp at or before end; for example, with queued times
     * 100, 200 and 300 and end 200, it emits 100 and 200 and leaves 300 queued.
     */
    private fun getMessagesFromCache(end: Long, cache: MessageCache): Single<List<ClassroomMessage>> {
        return Observable.create<ClassroomMessage> {
            var msg = cache.peekMessage()
            // Peeking before polling keeps the first later message in the queue for the next range
            // request.
            while (msg != null && msg.timestamp <= end) {
                it.onNext(cache.pollMessage()!!)
                msg = cache.peekMessage()
            }
            // Asks the cache to load messages beyond end after the current ones have been drained.
            cache.prefetchNext(end)
            it.onComplete()
        }.toList()
    }

    override fun clearAll(): Completable {
        return Completable.fromAction {
            // This only resets the processors and does not delete stored messages.
            processors.forEach {
                it.onReset()
            }
        }
    }

    /**
     * Stores the entity once either stream is finished; the insert runs fire-and-forget, with its
     * result and errors not observed.
     */
    private fun insertPlaybackInfoIfNeeded(playbackInfoEntity: PlaybackInfoEntity) {
        if (playbackInfoEntity.selfMessageDownloaded || playbackInfoEntity.roomMessageDownloaded) {
            playbackInfoDao.insertPlaybackInfo(playbackInfoEntity).subscribe()
        }
    }

    private fun getChatCache(): AssistedMessageCache {
        return lazyMessageCache.value
    }

    /**
     * Ready requires the room stream to be done and the self stream to be done or absent; for
     * example, room done with self URL "" is ready, while room done with self pending is not.
     */
    private fun postReadyState(playbackInfoEntity: PlaybackInfoEntity) {
        if (playbackInfoEntity.roomMessageDownloaded
            && (playbackInfoEntity.selfMessageDownloaded || playbackInfoEntity.selfMessageUrl.isEmpty())
        ) {
            // postValue is used because callers run on the io scheduler, not the main thread.
            readyData.postValue(true)
        }
    }
}
