/*
 * Turns a classroom message's payload bytes into a UserHandUpAttr, and returns null instead of
 * throwing when the bytes cannot be read.
 */
package com.edu.classroom.tools.handup.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import edu.drariza.common.UserHandUpAttr
import javax.inject.Inject

class UserHandUpAttrDecoder @Inject constructor() : MessageDecoder<UserHandUpAttr?> {

    override fun decode(message: ClassroomMessage): UserHandUpAttr? {
        return decodeUserHandUpAttr(message)
    }

    fun decodeUserHandUpAttr(message: ClassroomMessage): UserHandUpAttr? {
        return try {
            UserHandUpAttr.ADAPTER.decode(message.payloadBytes)
        } catch (e: Throwable) {
            UserInfoLog.e("StudentHandUpAttrDecoder decode error", e)
            null
        }
    }
}
