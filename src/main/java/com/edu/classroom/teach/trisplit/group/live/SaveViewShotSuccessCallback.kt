/*
 * Forwards the File from a save, which may be null, unchanged to onSuccess; a Robust patch set on
 * changeQuickRedirect can take over invoke and skip that.
 */
package com.edu.classroom.teach.trisplit.group.live

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

internal class SaveViewShotSuccessCallback(private val onSuccess: (File?) -> Unit) :
    Function1<File?, Unit> {

    override fun invoke(file: File?) {
        if (PatchProxy.proxy(arrayOf<Any?>(file), this, changeQuickRedirect, false, 44624).isSupported) {
            return
        }
        onSuccess(file)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
