/*
 * Decodes a classroom message's payload bytes into a UserStateVersion through its generated
 * ADAPTER, logging and returning null when decoding throws. Before doing any work, each member
 * asks PatchProxy whether a hot patch handles the call, and returns the patched result if one
 * does. decode only forwards to decodeUserStateVersion.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.UserStateVersion
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UserStateVersionDecoder @Inject constructor() : MessageDecoder<Any?> {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
    /**
     * When no patch is supported, the dispatcher falls back to the MessageDecoder default scope.
     */
    override val scope: CoroutineDispatcher
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this,
                    patchRedirect, false, 34472)
            return if (result.isSupported) {
                result.result as CoroutineDispatcher
            } else {
                super.scope
            }
        }

    /**
     * Widens the nullable UserStateVersion to Any? to satisfy MessageDecoder<Any?>.
     */
    override fun decode(message: ClassroomMessage): Any? {
        return decodeUserStateVersion(message)
    }

    fun decodeUserStateVersion(message: ClassroomMessage): UserStateVersion? {
        val result = PatchProxy.proxy(arrayOf<Any?>(message),
                this, patchRedirect, false, 34471)
        if (result.isSupported) {
            return result.result as UserStateVersion?
        }
        try {
            return UserStateVersion.ADAPTER.decode(message.payloadBytes)
        } catch (t: Throwable) {
            MessageLogger.e("userStateVersion decode error", t)
            return null
        }
    }
}
