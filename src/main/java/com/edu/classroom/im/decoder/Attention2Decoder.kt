/*
 * Turns a classroom message's payload bytes into an Attention2Student with the generated ADAPTER,
 * yielding null instead of throwing when decoding fails. decode, the MessageDecoder entry point,
 * just delegates to decodeAttention2Student, and scope keeps the interface's default dispatcher.
 * Both methods first ask Robust's PatchProxy whether an installed patch replaces them.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.Attention2Student
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class Attention2Decoder @Inject constructor() : MessageDecoder<Attention2Student?> {
    companion object {
        // Robust hot-fix hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun decodeAttention2Student(message: ClassroomMessage): Attention2Student? {
        // If a patch reports isSupported, its result is returned and the decoding below is
        // skipped.
        val result = PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 31989)
        return if (result.isSupported) {
            result.result as Attention2Student?
        } else try {
            Attention2Student.ADAPTER.decode(message.payloadBytes)
        } catch (tr: Throwable) {
            tr.printStackTrace()
            null
        }
    }

    override val scope: CoroutineDispatcher
        get() {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31990)
        return if (result.isSupported) {
            result.result as CoroutineDispatcher
        } else super.scope
    }


    override fun decode(message: ClassroomMessage): Attention2Student? {
        return decodeAttention2Student(message)
    }
}
