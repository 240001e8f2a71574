/*
 * Logs errors thrown inside message-dispatch coroutines. It is a coroutine context element whose
 * key is supplied by the caller. Passing CoroutineExceptionHandler.Key lets launch route uncaught
 * exceptions here instead of to the thread's default handler.
 */
package com.edu.classroom.message

import com.edu.classroom.channel.ChannelLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DispatchErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // When PatchProxy reports the call as supported, the method returns at once and the error
        // is not logged.
        if (PatchProxy.proxy(
                arrayOf<Any>(context, exception),
                this,
                changeQuickRedirect,
                false,
                34410
            ).isSupported
        ) {
            return
        }
        // The exception is only logged, never rethrown, so a failing decoder or observer ends only
        // its own coroutine.
        ChannelLogger.e("message dispatch error", exception)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
