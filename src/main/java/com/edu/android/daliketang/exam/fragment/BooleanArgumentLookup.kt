/*
 * Reads a Boolean from a fragment's arguments each time it is invoked, uses defValue when the
 * entry is absent or of another type, and throws IllegalArgumentException when there is no
 * fallback. PatchProxy is asked first, and a supported result replaces the lookup.
 */
package com.edu.android.daliketang.exam.fragment

import androidx.fragment.app.Fragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Reads a Boolean argument of [fragment], falling back to [defValue]; throws when neither is present.
 */
class BooleanArgumentLookup(
    private val fragment: Fragment,
    val key: String,
    val defValue: Boolean?
) : () -> Boolean {

    override fun invoke(): Boolean {
        val result = PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect,
                false, 7712
            )
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            // run is inline, so the return inside this block leaves invoke; the fallback below
            // runs only when arguments is null.
            fragment.arguments?.run {
                val v = get(key)
                return when {
                    // A stored Int 1 is not a Boolean, so with defValue true the result is true,
                    // and with defValue null it throws.
                    v is Boolean -> v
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
