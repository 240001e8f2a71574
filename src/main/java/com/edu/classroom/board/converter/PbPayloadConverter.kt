/*
 * Decoder that passes a classroom message's raw payload bytes through without parsing them.
 */
package com.edu.classroom.board.converter

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import javax.inject.Inject

class PbPayloadConverter @Inject constructor() : MessageDecoder<ByteArray> {
    override fun decode(message: ClassroomMessage): ByteArray {
        return message.payloadBytes
    }
}
