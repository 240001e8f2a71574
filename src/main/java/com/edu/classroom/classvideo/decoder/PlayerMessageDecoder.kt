/*
 * Decodes the payload bytes of a classroom channel message into PlayerData, yielding null instead
 * of throwing when the bytes cannot be decoded. decode forwards to decodePlayerData so that a
 * hot-fix patch can take over through PatchProxy first. The scope getter likewise returns the
 * inherited scope unless a patch supplies one.
 */
package com.edu.classroom.classvideo.decoder

import com.bytedance.common.utility.Logger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.classvideo.PlayerData
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

class PlayerMessageDecoder @Inject constructor() : MessageDecoder<PlayerData?> {
    companion object {
        // Robust hot-fix hook consulted by PatchProxy
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    fun decodePlayerData(message: ClassroomMessage): PlayerData? {
        val redirect = PatchProxy.proxy(arrayOf<Any>(message), this, com.edu.classroom.classvideo.decoder.PlayerMessageDecoder.Companion.redirect, false, 26702)
        if (redirect.isSupported) {
            return redirect.result as PlayerData?
        }
        return try {
            PlayerData.ADAPTER.decode(message.payloadBytes)
        } catch (err: Throwable) {
            Logger.e("class_video", "player decode error", err)
            null
        }
    }

    override fun decode(message: ClassroomMessage): PlayerData? {
        return decodePlayerData(message)
    }

    override val scope: CoroutineDispatcher
        get() {
            val redirect = PatchProxy.proxy(emptyArray<Any>(), this, com.edu.classroom.classvideo.decoder.PlayerMessageDecoder.Companion.redirect, false, 26703)
            if (redirect.isSupported) {
                return redirect.result as CoroutineDispatcher
            }
            return super.scope
        }
}
