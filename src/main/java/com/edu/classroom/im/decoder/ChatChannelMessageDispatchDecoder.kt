/*
 * Decodes ChatChannelMessage exactly as its parent does, but reports the dispatcher from
 * getDispatcher() as its scope instead of the interface default. Its patch hook has its own name,
 * so patching this getter is separate from the parent's hook.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.base.concurrent.getDispatcher
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class ChatChannelMessageDispatchDecoder @Inject constructor() :
    ChatChannelMessageDecoder() {
    companion object {
        // Robust hot-fix hook
        @JvmField
        var changeQuickRedirect123: ChangeQuickRedirect? = null
    }

    override val scope: CoroutineDispatcher
        get() {
        // changeQuickRedirect123 is checked here, not the parent's changeQuickRedirect.
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect123, false, 32014)
        return if (result.isSupported) {
            result.result as CoroutineDispatcher
        } else getDispatcher()

    }


}
