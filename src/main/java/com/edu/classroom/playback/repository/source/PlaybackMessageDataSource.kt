/*
 * Downloads a room's recorded playback messages into the local message table and answers
 * time-based questions about them. downloadMessages looks up the current user's playback of the
 * room, fetches the message file at its link prefix plus message key, parses it as a JSON list and
 * inserts every message tagged with this room. The read methods query that table on the io
 * scheduler, so they see only what has been inserted. The status queries pick the latest or
 * earliest status message whose quiz or game mode is on or off.
 */
package com.edu.classroom.playback.repository.source

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.repo.fetcher.PlaybackStreamFetcher
import com.edu.classroom.playback.exception.MsgParseException
import com.edu.classroom.playback.exception.NoGameInactiveFsm
import com.edu.classroom.playback.exception.NoQuizInactiveFsm
import com.edu.classroom.playback.exception.NoStatusMsgException
import com.edu.classroom.playback.exception.PlaybackDetailFetchException
import com.edu.classroom.playback.message.Message
import com.edu.classroom.playback.message.MessageType
import com.edu.classroom.playback.repository.dao.MessageDao
import com.edu.classroom.playback.repository.dao.PlaybackDao
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * The older playback's messages of one room: the recorded message file (a JSON list of messages at the playback's
 * link prefix and message key) is downloaded into the message table, and read back from it by send time. A status
 * message's quiz or game is on while its quiz_mode or game_mode is 2.
 */
class PlaybackMessageDataSource(
    private val roomId: String,
    private val playbackDao: PlaybackDao,
    private val messageDao: MessageDao,
    private val fetcher: PlaybackStreamFetcher
) : MessageDataSource {

    /**
     * Parsed on each access, so a non-numeric roomId throws NumberFormatException wherever it is
     * first read, such as the insert or a query.
     */
    private val room: Long get() = roomId.toLong()

    /**
     * An empty playback lookup becomes a PlaybackDetailFetchException wrapping
     * NoSuchElementException; the whole chain, including the insert, runs on the io scheduler.
     */
    override fun downloadMessages(): Completable =
        playbackDao.queryPlayback(roomId, ClassroomConfig2.get().accountInfo.userId())
            .switchIfEmpty(Single.error { PlaybackDetailFetchException(NoSuchElementException("no playback of room $roomId")) })
            .flatMap { fetcher.fetchStream(it.linkPrefix + it.msgKey) }
            .map { stream ->
                try {
                    // The TypeToken keeps the List<Message> element type that erasure would lose,
                    // and use closes the reader even when parsing fails.
                    stream.reader().use { Gson().fromJson<List<Message>>(it, object : TypeToken<List<Message>>() {}.type) }
                } catch (e: Exception) {
                    // Any failure while reading or parsing the stream, not only malformed JSON,
                    // surfaces as MsgParseException.
                    throw MsgParseException(e)
                }
            }
            .doOnSuccess { messages -> messageDao.insertMessages(messages.map { it.copy(roomId = room) }) }
            .ignoreElement()
            .subscribeOn(Schedulers.io())

    override fun getMessages(start: Long, end: Long): Single<List<Message>> =
        Single.fromCallable { messageDao.queryMessages(room, start, end) }.subscribeOn(Schedulers.io())

    /**
     * The last element is taken as the latest state, so this relies on the DAO returning status
     * messages in send order.
     */
    override fun getMessageAt(timestamp: Long): Single<Message> =
        statusMessages(Long.MIN_VALUE, timestamp).map { it.lastOrNull() ?: throw NoStatusMsgException(timestamp) }

    /**
     * Scans forward from position and returns the first status whose quiz_mode is not 2; it errors
     * with NoQuizInactiveFsm if there is none.
     */
    override fun getFirstInactiveQuizFsm(position: Long): Single<Message> =
        statusMessages(position, Long.MAX_VALUE).map { list ->
            list.firstOrNull { !isOn(it, "quiz_mode") } ?: throw NoQuizInactiveFsm(position)
        }

    /**
     * Unlike the other lookups, a missing state is delivered as a successful Single holding
     * Result.failure, not as an error.
     */
    override fun getLeastInactiveState(position: Long): Single<Result<Message>> =
        statusMessages(Long.MIN_VALUE, position).map { list ->
            list.lastOrNull { !isOn(it, "quiz_mode") && !isOn(it, "game_mode") }
                ?.let { Result.success(it) } ?: Result.failure(NoStatusMsgException(position))
        }

    /** The time (ms) from [position] until a status message turns the game off. */
    override fun getLeastGameOffState(position: Long): Single<Int> =
        statusMessages(position, Long.MAX_VALUE).map { list ->
            val off = list.firstOrNull { !isOn(it, "game_mode") } ?: throw NoGameInactiveFsm(position)
            (off.sendTimestamp - position).toInt()
        }

    /**
     * Only messages of the STATUS type in the given send-time range are read.
     */
    private fun statusMessages(start: Long, end: Long): Single<List<Message>> =
        Single.fromCallable { messageDao.queryMessagesOfType(room, MessageType.STATUS.value, start, end) }
            .subscribeOn(Schedulers.io())

    /**
     * The payload is parsed on every call. optInt gives 0 for a missing or non-numeric key, so
     * {"quiz_mode":1} or a payload without the key counts as off and only {"quiz_mode":2} as on. A
     * payload that is not a JSON object throws JSONException and fails the query.
     */
    private fun isOn(message: Message, mode: String) = JSONObject(message.payload).optInt(mode) == 2
}
