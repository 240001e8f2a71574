/*
 * Turns a classroom message's payload bytes into a UserWindowModeChange through its ADAPTER; a
 * decoding failure is logged as an error and null is returned.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.UserWindowModeChange
import javax.inject.Inject

class UserWindowModeChangeDecoder @Inject constructor() : MessageDecoder<UserWindowModeChange?> {

    override fun decode(message: ClassroomMessage) = decodeUserWindowModeChange(message)

    fun decodeUserWindowModeChange(message: ClassroomMessage): UserWindowModeChange? {
        // Any throwable from the adapter is caught, logged through CoursewareLogger.e with the
        // shown text, and execution falls through to the null return.
        try {
            return UserWindowModeChange.ADAPTER.decode(message.payloadBytes)
        } catch (e: Throwable) {
            CoursewareLogger.e("StudentHandsUpTipDecoder decode error", e)
        }
        return null
    }
}
