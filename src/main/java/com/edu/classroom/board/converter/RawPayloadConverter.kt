/*
 * Injectable byte-array MessageDecoder that does no parsing, so whoever calls decode must
 * interpret the payload.
 */
package com.edu.classroom.board.converter

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import javax.inject.Inject

/**
 * Returns payloadBytes unchanged, exactly as PbPayloadConverter does.
 */
class RawPayloadConverter @Inject constructor() : MessageDecoder<ByteArray> {
    override fun decode(message: ClassroomMessage): ByteArray {
        return message.payloadBytes
    }
}
