/*
 * Turns a ClassroomMessage's payload bytes into a Notice through Notice.ADAPTER, and decode simply
 * delegates to decodeNotice. Any Throwable raised while decoding is logged through MessageLogger
 * and becomes null, so callers must handle a null Notice.
 */
package com.edu.classroom.tools.message

import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.channel.Notice

class NoticeDecoder : MessageDecoder<Notice?> {
    override fun decode(message: ClassroomMessage): Notice? = decodeNotice(message)

    fun decodeNotice(message: ClassroomMessage): Notice? {
        // When PatchProxy reports isSupported, its result is returned and decoding is skipped.
        val result = PatchProxy.proxy(arrayOf(message), this, changeQuickRedirect, false, 45695)
        if (result.isSupported) {
            return result.result as Notice?
        }
        return try {
            Notice.ADAPTER.decode(message.payloadBytes)
        } catch (t: Throwable) {
            MessageLogger.e("decode error", t)
            null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
