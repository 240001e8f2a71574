/*
 * An error callback usable as a Kotlin (Throwable) -> Unit. It logs a photo-to-bitmap conversion
 * failure via WallLogger.photoConvertBitmapFail, unless PatchProxy reports the call as supported.
 */
package com.edu.classroom.wall.ui.camera

import com.edu.classroom.wall.adapter.WallLogger
import com.edu.classroom.wall.ui.camera.log.photoConvertBitmapFail
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PhotoConvertErrorHandler : (Throwable) -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(e: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 46845).isSupported) {
            return
        } else {
            WallLogger.photoConvertBitmapFail(e)
        }
    }
}
