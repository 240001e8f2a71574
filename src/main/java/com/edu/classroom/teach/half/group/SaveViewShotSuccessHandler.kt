/*
 * Wraps a nullable-File callback as a function object, passing each received file, including null,
 * straight to onSuccess.
 */
package com.edu.classroom.teach.half.group

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

class SaveViewShotSuccessHandler(private val onSuccess: (File?) -> Unit) : (File?) -> Unit {


    override fun invoke(file: File?) {
        // Robust hot-patch hook
        if (PatchProxy.proxy(arrayOf(file), this, changeQuickRedirect, false, 43952).isSupported) {
            return
        }
        onSuccess(file)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
