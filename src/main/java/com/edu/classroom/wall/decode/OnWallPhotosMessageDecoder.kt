/*
 * Turns a classroom channel message into an OnWallPhotos protobuf value by decoding its payload
 * bytes with the generated ADAPTER, and returns null when decoding fails. The dispatcher getter
 * and the decode path both first ask the Robust PatchProxy whether a loaded patch handles the
 * call. The built-in behaviour runs only when no patch does, and changeQuickRedirect stays null
 * until a patch sets it.
 */
package com.edu.classroom.wall.decode

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.wall.OnWallPhotos
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class OnWallPhotosMessageDecoder @Inject constructor() : MessageDecoder<OnWallPhotos?> {
    /**
     * Returns the default MessageDecoder dispatcher unless a patch supplies a different one.
     */
    override val scope: CoroutineDispatcher
        get() {
            val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 46579)
            return if (proxy.isSupported) {
                proxy.result as CoroutineDispatcher
            } else super.scope
        }

    /**
     * Delegates to decodeOnWallPhotos, which holds both the patch check and the decoding.
     */
    override fun decode(message: ClassroomMessage): OnWallPhotos? {
        return decodeOnWallPhotos(message)
    }

    fun decodeOnWallPhotos(message: ClassroomMessage): OnWallPhotos? {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(message),
            this,
            changeQuickRedirect,
            false,
            46578,
        )
        return if (proxy.isSupported) {
            proxy.result as OnWallPhotos?
        } else try {
            OnWallPhotos.ADAPTER.decode(
                message.payloadBytes,
            )
        } catch (t: Throwable) {
            null
        }
    }

    companion object {
        // Hot-patch redirect used by Robust
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
