/*
 * Module-internal adapter that forwards a nullable File to onSuccess, checking the
 * changeQuickRedirect redirect first like the other handlers here.
 */
package edu.jalbelia.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import java.io.File

internal class HandleSaveViewShotSuccess(private val onSuccess: (File?) -> Unit) : Function1<File?, Unit> {

    override fun invoke(file: File?) {
        if (PatchProxy.proxy(arrayOf(file), this, changeQuickRedirect, false, 30820).isSupported) {
            return
        }
        // A null file reaches onSuccess unchanged, and no existence check is made.
        onSuccess.invoke(file)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
