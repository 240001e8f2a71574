/*
 * Looks up a String argument of a fragment when invoked, returns defValue for a missing or wrongly
 * typed entry, and raises IllegalArgumentException without one. The lookup is skipped when
 * PatchProxy reports the call as supported.
 */
package com.edu.android.daliketang.exam.fragment

import androidx.fragment.app.Fragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Reads a String argument of [fragment], falling back to [defValue]; throws when neither is present.
 */
class StringArgumentLookup3(
    private val fragment: Fragment,
    val key: String,
    val defValue: String?
) : () -> String {

    override fun invoke(): String {
        val result = PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect,
                false, 7716
            )
        if (result.isSupported) {
            return result.result as String
        } else {
            // run is inline, so this return ends invoke; the following check is reached only when
            // arguments is null.
            fragment.arguments?.run {
                val v = get(key)
                return when {
                    // A stored Boolean fails the String test, so defValue is used, or the call
                    // throws if it is null.
                    v is String -> v
                    defValue != null -> defValue
                    else -> throw IllegalArgumentException("$key is null")
                }
            }
            if (defValue != null) {
                return defValue
            } else {
                throw IllegalArgumentException("$key is null")
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
