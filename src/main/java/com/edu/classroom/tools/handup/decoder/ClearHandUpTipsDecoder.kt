/*
 * Turns a classroom message's payload bytes into a ClearHandUpTips message, and returns null
 * instead of throwing when the bytes cannot be read.
 */
package com.edu.classroom.tools.handup.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import edu.drariza.handup.ClearHandUpTips
import javax.inject.Inject

class ClearHandUpTipsDecoder @Inject constructor() : MessageDecoder<ClearHandUpTips?> {

    override fun decode(message: ClassroomMessage): ClearHandUpTips? {
        return decodeClearHandUpTips(message)
    }

    fun decodeClearHandUpTips(message: ClassroomMessage): ClearHandUpTips? {
        return try {
            ClearHandUpTips.ADAPTER.decode(message.payloadBytes)
        } catch (e: Throwable) {
            UserInfoLog.e("StudentHandsUpTipDecoder decode error", e)
            null
        }
    }
}
