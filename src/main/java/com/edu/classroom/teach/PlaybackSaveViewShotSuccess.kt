/*
 * Wraps a (File?) -> Unit callback as a Function1 that forwards the saved file, null included,
 * unchanged to onSuccess unless PatchProxy intercepts the call.
 */
package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

class PlaybackSaveViewShotSuccess(val onSuccess: (File?) -> Unit) : Function1<File?, Unit> {
    override fun invoke(it: File?) {
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 41461).isSupported) {
            return
        }
        onSuccess.invoke(it)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
