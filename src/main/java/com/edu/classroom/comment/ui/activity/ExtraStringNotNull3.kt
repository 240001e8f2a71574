/*
 * Looks up a String extra in the activity's launch intent, substituting the given default when it
 * is missing. It throws IllegalArgumentException if neither exists, and a Robust patch can replace
 * the lookup.
 */
package com.edu.classroom.comment.ui.activity

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class ExtraStringNotNull3(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Any?,
) : () -> Any {
    override fun invoke(): Any {
        // Lets a Robust patch replace this method.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26902)
        if (result.isSupported) {
            return result.result
        }
        // Nothing is cached, so each invoke repeats the lookup against the current intent. An
        // empty string counts as present and is returned as is.
        return (activity.intent?.extras?.get(key) as? String) ?: defaultValue
                ?: throw IllegalArgumentException("$key is null")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
