/*
 * Singleton callback that takes a Throwable; unless PatchProxy redirects the call, invoke returns
 * without logging or rethrowing.
 */
package com.edu.classroom.wall.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

// Errors from the photo options flow are ignored.
object PhotoOptionsErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        if(PatchProxy.proxy(arrayOf(e) , this, changeQuickRedirect, false, 46717).isSupported) {
            return
        }
    }

    /**
     * Held on the object itself, not in a companion.
     */
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
}
