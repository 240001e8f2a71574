/*
 * Reads an EvaluationConfig extra from the activity's launch intent, or returns the given default,
 * which may itself be null. A Robust patch can supply the result instead.
 */
package com.edu.classroom.comment.ui.activity

import android.app.Activity
import com.edu.android.base.comment.bean.EvaluationConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class ExtraEvaluationConfigOrDefault(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        // Lets a Robust patch replace this method.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26899)
        if (result.isSupported) {
            return result.result
        }
        // A missing intent or extras, or a value of some other class, yields defaultValue. Nothing
        // throws here, so callers must accept null when the default is null.
        return (activity.intent?.extras?.get(key) as? EvaluationConfig) ?: defaultValue
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
