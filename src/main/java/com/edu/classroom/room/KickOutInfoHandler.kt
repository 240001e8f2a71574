/*
 * Decodes the payload bytes of a classroom message into KickOutInfo using its ADAPTER.
 */
package com.edu.classroom.room

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.KickOutInfo
import javax.inject.Inject

class KickOutInfoHandler @Inject constructor() : MessageDecoder<KickOutInfo?> {

    override fun decode(message: ClassroomMessage): KickOutInfo? {
        // runCatching catches decoding errors, so a bad payload yields null rather than an
        // exception.
        return runCatching {
            KickOutInfo.ADAPTER.decode(message.payloadBytes)
        }.getOrNull()
    }

}
