/*
 * Writes and reads frames with Wire's low-level ProtoWriter and ProtoReader over okio buffers,
 * with no generated message class. encode writes fields 1 to 8 in number order, each header as its
 * own nested entry. decode accepts fields in any order, skips unknown ones and fills a
 * WsChannelMsg.Builder, whose defaults stand for any absent field. The single instance holds no
 * state, so one codec serves every channel.
 */
package com.edu.classroom.wschannel.codec

import com.edu.classroom.wschannel.model.WsChannelMsg
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import okio.Buffer
import okio.ByteString.Companion.toByteString

/**
 * Encodes a [WsChannelMsg] as the binary frame a channel's socket carries, a protobuf message:
 * 1 seq id, 2 log id, 3 service, 4 method (varints), 5 headers (repeated entries of 1 key, 2 value),
 * 6 payload encoding, 7 payload type (strings), 8 payload (bytes); and decodes such a frame.
 */
class MessageCodec private constructor() {

    /**
     * Every field is written even when it is 0 or empty. An empty payload still costs two bytes:
     * tag 0x42 and length 0.
     */
    fun encode(msg: WsChannelMsg): ByteArray {
        val buffer = Buffer()
        val writer = ProtoWriter(buffer)
        // A tag is the field number shifted left three bits plus the wire type. Field 1 as a
        // varint is the byte 0x08; field 5 length-delimited is 0x2A.
        writer.writeTag(1, FieldEncoding.VARINT)
        writer.writeVarint64(msg.seqId)
        writer.writeTag(2, FieldEncoding.VARINT)
        writer.writeVarint64(msg.logId)
        writer.writeTag(3, FieldEncoding.VARINT)
        writer.writeVarint32(msg.serviceId)
        writer.writeTag(4, FieldEncoding.VARINT)
        writer.writeVarint32(msg.method)
        for ((key, value) in msg.headers) {
            // Each entry is built in its own buffer so its byte length is known before the length
            // prefix is written.
            val entry = Buffer()
            val entryWriter = ProtoWriter(entry)
            entryWriter.writeTag(1, FieldEncoding.LENGTH_DELIMITED)
            // Lengths count UTF-8 bytes, not characters: "é" is one character but two bytes.
            entryWriter.writeVarint32(key.encodeToByteArray().size)
            entryWriter.writeBytes(key.encodeToByteArray().toByteString())
            entryWriter.writeTag(2, FieldEncoding.LENGTH_DELIMITED)
            entryWriter.writeVarint32(value.encodeToByteArray().size)
            entryWriter.writeBytes(value.encodeToByteArray().toByteString())
            writer.writeTag(5, FieldEncoding.LENGTH_DELIMITED)
            writer.writeVarint32(entry.size.toInt())
            // readByteString drains the entry buffer after its size was taken.
            writer.writeBytes(entry.readByteString())
        }
        writer.writeTag(6, FieldEncoding.LENGTH_DELIMITED)
        writer.writeVarint32(msg.payloadEncoding.encodeToByteArray().size)
        writer.writeBytes(msg.payloadEncoding.encodeToByteArray().toByteString())
        writer.writeTag(7, FieldEncoding.LENGTH_DELIMITED)
        writer.writeVarint32(msg.payloadType.encodeToByteArray().size)
        writer.writeBytes(msg.payloadType.encodeToByteArray().toByteString())
        writer.writeTag(8, FieldEncoding.LENGTH_DELIMITED)
        writer.writeVarint32(msg.payload.size)
        writer.writeBytes(msg.payload.toByteString())
        // Drains the buffer into the returned array.
        return buffer.readByteArray()
    }

    /**
     * A repeated scalar field keeps its last value, and a header key seen twice keeps the later
     * value. Truncated or malformed bytes make the reader throw, which the message processor
     * catches.
     */
    fun decode(channelId: Int, bytes: ByteArray): WsChannelMsg {
        val builder = WsChannelMsg.Builder.create(channelId)
        val reader = ProtoReader(Buffer().write(bytes))
        val token = reader.beginMessage()
        while (true) {
            // nextTag returns -1 once the current message's bytes are used up.
            when (val tag = reader.nextTag()) {
                -1 -> break
                1 -> builder.setSeqId(reader.readVarint64())
                2 -> builder.setLogId(reader.readVarint64())
                3 -> builder.setService(reader.readVarint32())
                4 -> builder.setMethod(reader.readVarint32())
                5 -> {
                    var key = ""
                    var value = ""
                    // beginMessage limits reading to the entry's length, so the inner -1 ends the
                    // entry rather than the frame; endMessage then returns to the frame. An entry
                    // without field 1 adds an empty-string key.
                    val entryToken = reader.beginMessage()
                    while (true) {
                        when (reader.nextTag()) {
                            -1 -> break
                            1 -> key = reader.readString()
                            2 -> value = reader.readString()
                            else -> reader.skip()
                        }
                    }
                    reader.endMessage(entryToken)
                    builder.addHeader(key, value)
                }
                6 -> builder.setPayloadEncoding(reader.readString())
                7 -> builder.setPayloadType(reader.readString())
                8 -> builder.setPayload(reader.readBytes().toByteArray())
                else -> reader.readUnknownField(tag)
            }
        }
        reader.endMessage(token)
        return builder.build()
    }

    companion object {
        private val instance = MessageCodec()

        @JvmStatic
        fun getInstance() = instance
    }
}
