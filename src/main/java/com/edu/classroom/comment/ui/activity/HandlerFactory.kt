/*
 * Creates a new Handler bound to the main looper on each call, unless a Robust patch supplies one.
 * Messages and runnables posted to it run on the main thread.
 */
package com.edu.classroom.comment.ui.activity

import android.os.Handler
import android.os.Looper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object HandlerFactory : () -> Handler {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): Handler {
        // Lets a Robust patch replace this method.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26908)
        if (result.isSupported) {
            return result.result as Handler
        }
        // The main looper is used whichever thread calls this, so it works off the main thread
        // too.
        return Handler(Looper.getMainLooper())
    }
}
