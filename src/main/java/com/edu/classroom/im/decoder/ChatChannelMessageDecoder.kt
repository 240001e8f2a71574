/*
 * Decodes a classroom message's payload bytes into a ChatChannelMessage with the generated ADAPTER
 * and returns null if decoding throws. decode forwards to decodeChatChannelMessage, and scope uses
 * MessageDecoder's default dispatcher. The class is open so a subclass can change the dispatcher
 * while keeping this decoding. Every method first checks PatchProxy for a Robust patch.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.ChatChannelMessage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

open class ChatChannelMessageDecoder @Inject constructor() : MessageDecoder<ChatChannelMessage?> {
    companion object {
        // Robust hot-fix hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun decodeChatChannelMessage(message: ClassroomMessage): ChatChannelMessage? {
        val result = PatchProxy.proxy(
            arrayOf<Any>(message),
            this,
            changeQuickRedirect,
            false,
            31999
        )
        return if (result.isSupported) {
            result.result as ChatChannelMessage?
        } else try {
            // The whole payload is read as one ChatChannelMessage.
            ChatChannelMessage.ADAPTER.decode(message.payloadBytes)
        } catch (tr: Throwable) {
            // Errors become null after printing their stack trace, so callers never see the
            // exception.
            tr.printStackTrace()
            null
        }
    }

    override val scope: CoroutineDispatcher
        get() {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32000)
        return if (result.isSupported) {
            result.result as CoroutineDispatcher
        } else super.scope
    }

    override fun decode(message: ClassroomMessage): ChatChannelMessage? {
        return decodeChatChannelMessage(message)
    }

}
