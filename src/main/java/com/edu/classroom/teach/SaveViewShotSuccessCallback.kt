/*
 * Wraps a (File?) -> Unit action so it can be passed as a saved-view-shot success callback. The
 * file, which may be null, is handed to onSuccess unchanged.
 */
package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

class SaveViewShotSuccessCallback(
    private val onSuccess: (File?) -> Unit
) : (File?) -> Unit {
    override fun invoke(file: File?) {
        if (PatchProxy.proxy(
                arrayOf(file),
                this,
                changeQuickRedirect,
                false,
                40472
            ).isSupported
        ) {
            return
        }
        onSuccess(file)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
