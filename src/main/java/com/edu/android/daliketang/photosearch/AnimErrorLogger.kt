/*
 * Serves as an RxJava error consumer whose accept hands each throwable to onError, which returns
 * early when the patch proxy claims the call.
 */
package com.edu.android.daliketang.photosearch

import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

/**
 * Reports a failure of the text animation to the exception monitor.
 */
internal object AnimErrorLogger : Consumer<Throwable> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun accept(t: Throwable) {
        onError(t)
    }

    fun onError(e: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 14517).isSupported) {
            return
        }

        // Only this fixed tag is reported; the throwable itself is not passed on.
        ExceptionMonitor.report("text anim")
    }
}
