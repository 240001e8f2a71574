/*
 * Serves as an RxJava error Consumer that prints each received Throwable's stack trace, unless the
 * PatchProxy check reports isSupported, in which case nothing is printed.
 */
package com.edu.android.daliketang.mycourse

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

object ErrorPrinter : Consumer<Throwable> {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    override fun accept(t: Throwable) {
        logError(t)
    }

    fun logError(e: Throwable) {
        PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 10402).run {
            if (isSupported) {
                return@run
            }
            e.printStackTrace()
        }
    }

}
