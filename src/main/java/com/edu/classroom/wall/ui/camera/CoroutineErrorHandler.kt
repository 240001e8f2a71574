/*
 * A coroutine exception handler that logs each exception it receives through
 * WallLogger.getImageFromAlbumFail. It skips logging when PatchProxy reports the call as
 * supported.
 */
package com.edu.classroom.wall.ui.camera

import com.edu.classroom.wall.adapter.WallLogger
import com.edu.classroom.wall.ui.camera.log.getImageFromAlbumFail
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The key passed in is the one this element is stored under in a CoroutineContext.
 */
class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, exception), this, changeQuickRedirect, false, 46858).isSupported) {
            return
        } else {
            WallLogger.getImageFromAlbumFail(exception)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
