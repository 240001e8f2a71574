/*
 * Turns a no-argument failure action into a (Throwable) -> Unit error callback for a page
 * screenshot. The throwable is ignored and onFail runs.
 */
package com.edu.classroom.teach

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 页面截图失败回调
 */
class ViewShotErrorCallback(private val onFail: () -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        if (PatchProxy.proxy(
                arrayOf(it),
                this,
                changeQuickRedirect,
                false,
                40465
            ).isSupported
        ) {
            return
        }
        onFail()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
