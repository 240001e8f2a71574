/*
 * Turns a no-argument onFail into a Throwable consumer. The error itself is ignored, and onFail is
 * skipped only when PatchProxy reports the call as supported.
 */
package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LiveViewShotFail(val onFail: () -> Unit) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 41257).isSupported) {
            return
        }
        onFail.invoke()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
