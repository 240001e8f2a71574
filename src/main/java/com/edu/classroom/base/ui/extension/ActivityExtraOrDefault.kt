/*
 * Reads one extra from the activity's current launch intent each time it is invoked, so a later
 * setIntent call is picked up.
 */
package com.edu.classroom.base.ui.extension

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class ActivityExtraOrDefault(
    private val activity: Activity,
    private val key: String,
    private val default: Any?
) : Function0<Any?> {
    override fun invoke(): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24779)
        if (result.isSupported) {
            return result.result
        }
        // A missing intent, extras bundle or key, or a stored null, all yield default, which may
        // itself be null.
        return activity.intent?.extras?.get(key) ?: default
    }
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
