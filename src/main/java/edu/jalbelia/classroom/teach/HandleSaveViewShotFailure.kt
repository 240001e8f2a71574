/*
 * Module-internal adapter that turns a no-argument callback into a Throwable handler, reporting
 * only that an error happened.
 */
package edu.jalbelia.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class HandleSaveViewShotFailure(private val onFail: () -> Unit) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 30821).isSupported) {
            return
        }
        // Reached only when the redirect did not claim the call.
        onFail.invoke()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
