/*
 * Decodes a classroom message's payload bytes into a WallChatList with the generated ADAPTER and
 * returns null instead of throwing on failure. decode forwards to decodeWallChatList, and scope
 * keeps MessageDecoder's default dispatcher. Both first consult PatchProxy so an installed Robust
 * patch can supply the result.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.WallChatList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class WallChatListDecoder @Inject constructor() : MessageDecoder<WallChatList?> {
    companion object {
        // Robust hot-fix hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun decodeWallChatList(message: ClassroomMessage): WallChatList? {
        val result = PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 32009)
        return if (result.isSupported) {
            result.result as WallChatList?
        } else try {
            WallChatList.ADAPTER.decode(message.payloadBytes)
        } catch (tr: Throwable) {
            // Any decoding error is printed and mapped to null, so consumers must treat null as an
            // undecodable message.
            tr.printStackTrace()
            null
        }
    }

    override val scope: CoroutineDispatcher
        get() {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 32010)
        return if (result.isSupported) {
            result.result as CoroutineDispatcher
        } else super.scope
    }

    override fun decode(message: ClassroomMessage): WallChatList? {
        return decodeWallChatList(message)
    }

}
