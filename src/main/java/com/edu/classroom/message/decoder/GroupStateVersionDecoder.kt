/*
 * Parses a classroom message's payload bytes into a GroupStateVersion using its generated ADAPTER.
 * If decoding throws anything, the error is logged and null is returned, so callers receive null
 * for an unreadable payload rather than an exception.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.GroupStateVersion
import javax.inject.Inject

class GroupStateVersionDecoder @Inject constructor()
    : MessageDecoder<GroupStateVersion?> {

    override fun decode(message: ClassroomMessage) = decodeGroupStateVersion(message)

    private fun decodeGroupStateVersion(message: ClassroomMessage): GroupStateVersion? {
        return try {
            GroupStateVersion.ADAPTER.decode(message.payloadBytes)
        } catch (e: Throwable) {
            MessageLogger.e("userState decode error", e)
            null
        }
    }
}
