/*
 * Decodes the payload bytes of a classroom message into an AuditInfo.
 */
package com.edu.classroom.room

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.AuditInfo
import javax.inject.Inject

class AuditInfoHandler @Inject constructor() : MessageDecoder<AuditInfo?> {

    override fun decode(message: ClassroomMessage): AuditInfo? {
        // Any exception from decoding is caught, so a malformed payload gives null instead of an
        // error.
        return runCatching {
            AuditInfo.ADAPTER.decode(message.payloadBytes)
        }.getOrNull()
    }

}
