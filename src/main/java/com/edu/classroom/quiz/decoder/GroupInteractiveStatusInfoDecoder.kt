/*
 * Decodes a classroom message payload into a GroupInteractiveStatusInfo.
 */
package com.edu.classroom.quiz.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.GroupInteractiveStatusInfo
import javax.inject.Inject

class GroupInteractiveStatusInfoDecoder @Inject constructor() : MessageDecoder<GroupInteractiveStatusInfo?> {
    override fun decode(message: ClassroomMessage): GroupInteractiveStatusInfo? {
        return decodeGroupInteractiveStatusInfo(message)
    }

    fun decodeGroupInteractiveStatusInfo(message: ClassroomMessage): GroupInteractiveStatusInfo? {
        // Any exception thrown while decoding the payload is caught, and null is returned in its
        // place.
        return runCatching {
            return@runCatching GroupInteractiveStatusInfo.ADAPTER.decode(message.payloadBytes)
        }.getOrNull()
    }
}
