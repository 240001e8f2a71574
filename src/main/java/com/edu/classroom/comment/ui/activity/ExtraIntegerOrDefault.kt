/*
 * Reads an Int extra from the activity's launch intent or returns the given default, which may be
 * null. A Robust patch can return a value first.
 */
package com.edu.classroom.comment.ui.activity

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class ExtraIntegerOrDefault(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        // Lets a Robust patch replace this method.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26898)
        if (result.isSupported) {
            return result.result
        }
        // An absent key, a missing intent or a non-Int value all give defaultValue. This never
        // throws.
        return (activity.intent?.extras?.get(key) as? Int) ?: defaultValue
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
