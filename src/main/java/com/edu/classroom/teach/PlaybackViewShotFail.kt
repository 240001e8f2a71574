/*
 * Turns a no-argument onFail into a Throwable consumer. The error is ignored, and onFail is
 * skipped only when PatchProxy reports the call as supported.
 */
package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PlaybackViewShotFail(val onFail: () -> Unit) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 41457).isSupported) {
            return
        }
        onFail.invoke()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
