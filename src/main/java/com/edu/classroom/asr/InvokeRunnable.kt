/*
 * Wraps a Kotlin lambda as a Runnable, and run invokes it unless a Robust patch registered through
 * PatchProxy handles the call instead.
 */
package com.edu.classroom.asr

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class InvokeRunnable(private val action: () -> Unit): Runnable {
    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 23110).isSupported) {
            return
        }
        action()
    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
