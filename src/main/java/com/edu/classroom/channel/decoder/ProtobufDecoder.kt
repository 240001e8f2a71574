/*
 * Decodes protobuf channel data with generated ADAPTER decoders and maps the results through
 * ChannelMessageMapper. A poll response is unwrapped and its entries are filtered by method. Each
 * remaining payload is decoded as a ChannelMessage, and the list is packed into a VigoPollResponse
 * with the cursor, fetch interval and server time.
 */
package com.edu.classroom.channel.decoder

import com.bytedance.retrofit2.d.g
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.net.model.PollSchedule
import com.edu.classroom.channel.net.model.VigoPollResponse
import edu.drariza.channel.ChannelMessage
import edu.drariza.channel.Response
import java.io.IOException

/**
 * protobuf消息的解码实现
 */
class ProtobufDecoder : MessageDecoder {

    override val format: String
        get() = "protobuf"

    override fun decode(data: ByteArray): ClassroomMessage {
        val message = ChannelMessage.ADAPTER.decode(data)
        return ChannelMessageMapper.toInboundMessage(message)
    }

    @Throws(IOException::class)
    override fun decodeResponse(input: g): VigoPollResponse {
        val response = Response.ADAPTER.decode(input.i_())
        // Entries whose method is neither "proto" nor "json" are dropped. Both kept kinds are
        // still decoded as protobuf ChannelMessage payloads.
        val messages = response.messages
            .asSequence()
            .filter { it.method == "proto" || it.method == "json" }
            .map { ChannelMessage.ADAPTER.decode(it.payload) }
            .map { ChannelMessageMapper.toInboundMessage(it) }
            .toList()
        return VigoPollResponse().apply {
            this.messages = messages
            internalExt = response.internal_ext
            pollSchedule = PollSchedule().apply {
                cursor = response.cursor
                // fetch_interval is narrowed to Int for the schedule.
                fetchInterval = response.fetch_interval.toInt()
                setServerTime(response.now)
            }
        }
    }
}
