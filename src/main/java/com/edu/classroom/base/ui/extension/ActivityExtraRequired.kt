/*
 * Same lookup as ActivityExtraOrDefault, but the result is non-null: it returns the intent extra
 * or default, and throws when both are null.
 */
package com.edu.classroom.base.ui.extension

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class ActivityExtraRequired(
    private val activity: Activity,
    private val key: String,
    private val default: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        // When a Robust patch is installed for this method, its result is returned and the lookup
        // and null check below are skipped.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24781)
        if (result.isSupported) {
            return result.result
        }
        val extra = activity.intent?.extras?.get(key) ?: default
        // This check runs on every invoke; for example, with key "roomId" absent and default null,
        // the message is "roomId is null".
        if (extra == null) {
            throw IllegalArgumentException("$key is null")
        }
        return extra
    }
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
