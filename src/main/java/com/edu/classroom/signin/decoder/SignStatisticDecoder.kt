/*
 * Decodes a SignStatistic from a classroom message's payload bytes. A parse failure is logged
 * through SignLogger and comes back as null, so callers must handle null.
 */
package com.edu.classroom.signin.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.signin.api.SignLogger
import edu.drariza.signin.SignStatistic
import javax.inject.Inject

class SignStatisticDecoder @Inject constructor() : MessageDecoder<SignStatistic?> {

    override fun decode(message: ClassroomMessage): SignStatistic? {
        return decodeStatistic(message)
    }

    fun decodeStatistic(message: ClassroomMessage): SignStatistic? {
        // runCatching keeps the parse exception from reaching the caller.
        return kotlin.runCatching {
            SignStatistic.ADAPTER.decode(message.payloadBytes)
        }.onFailure {
            SignLogger.e("SignStatistic decode error", it)
        }.getOrNull()
    }
}
