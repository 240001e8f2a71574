/*
 * Fetches the playback chat messages for a timestamp in the same way as the board fetcher. The
 * first ChatInfoBlock with start ≤ ts < end supplies a url, which is downloaded through a lazily
 * created PlaybackChatApi. The body is decoded into ChannelMessages, and each one is converted to
 * an inbound message. Errors end in an empty block over that range, and a timestamp with no
 * matching block gets an empty thirty-second block.
 */
package com.edu.classroom.message.repo.fetcher

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.channel.decoder.ChannelMessageMapper
import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.MsgParseException
import com.edu.classroom.message.repo.block.ChatInfoBlock
import com.edu.classroom.message.repo.block.MessageBlock
import com.edu.classroom.message.repo.fetcher.api.PlaybackChatApi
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

class PlaybackChatFetcher @AssistedInject constructor(
    private val retrofit: ServiceLocator,
    @param:Assisted private val chatInfos: List<ChatInfoBlock>
) {

    @AssistedFactory
    interface PlaybackChatFetcherFactory {
        fun create(chatInfos: List<ChatInfoBlock>): PlaybackChatFetcher
    }

    /**
     * Looked up from the ServiceLocator once, on the first fetch that finds a block.
     */
    private val chatApi: PlaybackChatApi by lazy {
        retrofit.getService(PlaybackChatApi::class.java)
    }

    /**
     * Treats the body as a single wrapper message whose fields are each one ChannelMessage.
     * Protocol errors become MsgParseException and all other failures become MsgFetchException.
     */
    private fun parseMessages(ins: InputStream): List<ChannelMessage> {
        val messages = mutableListOf<ChannelMessage>()
        val source = ins.source().buffer()
        val reader = ProtoReader(source)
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
            // Always closes the buffered source, which also releases the response stream.
            source.close()
        }
        return messages
    }

    fun fetchMessageBlock(ts: Long): Single<MessageBlock> {
        MessageLogger.i("fetch chat message: ts=$ts")

        // 找到对应 Timestamp 的 ChatInfoBlock
        val blockInfo = chatInfos.firstOrNull { it.start <= ts && it.end > ts } ?: run {
            MessageLogger.w("invalid chat message timestamp: $ts")
            // Example: ts=50000 outside every chat block returns an empty block from 50000 to
            // 80000.
            return Single.just(MessageBlock(emptyList(), ts, ts + 30 * 1000))
        }
        return chatApi.getChatMessages(blockInfo.url)
            .map { parseMessages(it.i_()) }
            .map { messages -> messages.map { ChannelMessageMapper.toInboundMessage(it) } }
            .doOnSuccess { MessageLogger.i("fetch chat message success: count=${it.size}") }
            .onErrorReturn {
                // Swallowing the error keeps playback going: callers get an empty block over
                // blockInfo's range instead of a failed Single.
                MessageLogger.e("fetch chat message error", it)
                emptyList()
            }
            .map { MessageBlock(it, blockInfo.start, blockInfo.end) }
    }
}
