/*
 * Adapts a no-argument callback into a (Throwable) -> Unit function, running it on each error
 * unless the changeQuickRedirect redirect claims the call.
 */
package edu.jalbelia.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HandleGetViewShotFailure(private val onFail: () -> Unit) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 30816).isSupported) {
            return
        }
        // The exception is dropped, so onFail learns nothing about the cause.
        onFail.invoke()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
