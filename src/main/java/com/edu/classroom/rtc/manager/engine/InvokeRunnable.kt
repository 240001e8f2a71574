/*
 * Wraps a Kotlin no-argument function as a Runnable; run invokes it and drops its result unless
 * PatchProxy handles the call.
 */
package com.edu.classroom.rtc.manager.engine

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.functions.Function0

class InvokeRunnable internal constructor(private val action: Function0<Any>) : Runnable {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 38767).isSupported) {
            return
        }
        action.invoke()
    }
}
