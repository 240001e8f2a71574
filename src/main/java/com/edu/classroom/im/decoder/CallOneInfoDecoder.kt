/*
 * Decodes a classroom message's payload bytes into a CallOneInfo with the generated ADAPTER,
 * returning null when decoding throws. decode forwards to decodeCallOneInfo, and scope falls back
 * to MessageDecoder's default dispatcher. Each method first lets an installed Robust patch take
 * over through PatchProxy.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.CallOneInfo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class CallOneInfoDecoder @Inject constructor() : MessageDecoder<CallOneInfo?> {
    companion object {
        // Robust hot-fix hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun decodeCallOneInfo(message: ClassroomMessage): CallOneInfo? {
        val result = PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 31994)
        return if (result.isSupported) {
            result.result as CallOneInfo?
        } else try {
            CallOneInfo.ADAPTER.decode(message.payloadBytes)
        } catch (tr: Throwable) {
            // Failures are printed and swallowed, so a bad payload surfaces as a null CallOneInfo.
            tr.printStackTrace()
            null
        }
    }

    override val scope: CoroutineDispatcher
        get() {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31995)
        return if (result.isSupported) {
            result.result as CoroutineDispatcher
        } else super.scope
    }

    override fun decode(message: ClassroomMessage): CallOneInfo? {
        return decodeCallOneInfo(message)
    }

}
