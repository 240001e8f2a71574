/*
 * Fetches the playback board messages for a timestamp. It picks the first block whose start ≤ ts <
 * end, downloads that block's url through an API service created lazily from the ServiceLocator,
 * decodes the body into channel messages and maps each one to an inbound message. A failure after
 * the lookup yields an empty MessageBlock that still spans the chosen block's range. A timestamp
 * outside every block yields an empty five-second block instead.
 */
package com.edu.classroom.message.repo.fetcher

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.channel.decoder.ChannelMessageMapper
import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.MsgParseException
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.MessageBlock
import com.edu.classroom.message.repo.fetcher.api.PlaybackBoardApi
import com.squareup.wire.ProtoReader
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import edu.drariza.channel.ChannelMessage
import io.reactivex.Single
import okio.buffer
import okio.source
import java.io.InputStream
import java.net.ProtocolException

class PlaybackBoardFetcher @AssistedInject constructor(
    private val retrofit: ServiceLocator,
    @param:Assisted private val boardInfos: List<BoardInfoBlock>
) {

    @AssistedFactory
    interface PlaybackBoardFetcherFactory {
        fun create(boardInfos: List<BoardInfoBlock>): PlaybackBoardFetcher
    }

    /**
     * Created on first fetch and then reused for every later call on this fetcher.
     */
    private val boardApi: PlaybackBoardApi by lazy {
        retrofit.getService(PlaybackBoardApi::class.java)
    }

    /**
     * Reads the stream as one outer protobuf message and decodes every field as a ChannelMessage,
     * keeping stream order. A ProtocolException is rethrown as MsgParseException and any other
     * throwable as MsgFetchException.
     */
    private fun parseMessages(ins: InputStream): List<ChannelMessage> {
        val messages = mutableListOf<ChannelMessage>()
        val bufferedSource = ins.source().buffer()
        val reader = ProtoReader(bufferedSource)
        try {
            val token = reader.beginMessage()
            while (reader.nextTag() != -1) {
                // 反序列化消息体
                messages += ChannelMessage.ADAPTER.decode(reader)
            }
            reader.endMessageAndGetUnknownFields(token)
        } catch (e: Throwable) {
            when (e) {
                is ProtocolException -> throw MsgParseException(e)
                else -> throw MsgFetchException(e)
            }
        } finally {
            // Runs on success and on failure, closing the Okio source and with it the wrapped
            // input stream.
            bufferedSource.close()
        }
        return messages
    }

    fun fetchMessageBlock(ts: Long): Single<MessageBlock> {
        MessageLogger.i("fetch board message: ts=$ts")

        // 找到对应 Timestamp 的 BoardInfoBlock
        val blockInfo = boardInfos.firstOrNull { it.start <= ts && it.end > ts } ?: run {
            MessageLogger.w("invalid board message timestamp: $ts")
            // Example: ts=1000 with no matching block returns an empty block covering 1000 to
            // 6000.
            return Single.just(MessageBlock(emptyList(), ts, ts + 5 * 1000))
        }
        return boardApi.getBoardMessages(blockInfo.url)
            .map { parseMessages(it.i_()) }
            .map { messages -> messages.map { ChannelMessageMapper.toInboundMessage(it) } }
            .doOnSuccess { MessageLogger.i("fetch board message success: count=${it.size}") }
            .onErrorReturn {
                // Download, parse and mapping errors are logged and replaced by an empty list, so
                // this Single does not fail from them.
                MessageLogger.e("fetch board message error", it)
                emptyList()
            }
            .map { MessageBlock(it, blockInfo.start, blockInfo.end) }
    }
}
