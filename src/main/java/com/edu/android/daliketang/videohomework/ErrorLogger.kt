/*
 * Acts as an RxJava error Consumer: accept passes each Throwable to logError, which prints its
 * stack trace unless the PatchProxy check reports the call as supported and returns first.
 */
package com.edu.android.daliketang.videohomework

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
    override fun accept(error: Throwable) {
        logError(error)
    }

    fun logError(error: Throwable) {
        if (PatchProxy.proxy(arrayOf(error), this, patchRedirect, false, 16032).isSupported) {
            return
        }
        error.printStackTrace()
    }
}
