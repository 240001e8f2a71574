/*
 * Turns a classroom channel message's payload bytes into a DarkRoomMessage proto, and logs and
 * returns null when decoding throws.
 */
package com.edu.classroom.tools.dark.factory

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import edu.drariza.dark.DarkRoomMessage
import javax.inject.Inject

class DarkRoomMessageDecoder @Inject constructor() : MessageDecoder<DarkRoomMessage?> {

    override fun decode(message: ClassroomMessage): DarkRoomMessage? {
        return decodeMessage(message)
    }

    fun decodeMessage(message: ClassroomMessage): DarkRoomMessage? {
        return try {
            // Any Throwable is caught here, including one from a malformed payload, so a bad
            // message gives null instead of escaping decode.
            DarkRoomMessage.ADAPTER.decode(message.payloadBytes)
        } catch (th: Throwable) {
            UserInfoLog.e("Darkroom msg decode error", th)
            null
        }
    }
}
